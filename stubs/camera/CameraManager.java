// Stand-in for the device camera behind the scanner (ZXing's camera manager); there is no camera here: its preview frame is the image file that the setting camera.frame names, and it has no autofocus.
package camera;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 相机 (替身). 本机没有相机: 取景时把系统属性 camera.frame 指定的图片作为一帧预览 (NV21)
 * 交给请求者; 没有该设置时不出帧. 定焦, 不回应对焦请求.
 */
public final class CameraManager {

	private static CameraManager instance;

	private CameraManager() {
	}

	public static synchronized CameraManager get() {
		if (instance == null) {
			instance = new CameraManager();
		}
		return instance;
	}

	/** 取景框: 屏幕中央, 边长为屏幕宽度的 5/8 */
	public Rect getFramingRect() {
		int width = Resources.getSystem().getDisplayMetrics().widthPixels;
		int height = Resources.getSystem().getDisplayMetrics().heightPixels;
		int side = width * 5 / 8;
		int left = (width - side) / 2;
		int top = (height - side) / 3;
		return new Rect(left, top, left + side, top + side);
	}

	/** 下一帧预览以 message (obj 为 NV21 数据, arg1 宽, arg2 高) 交给 handler */
	public void requestPreviewFrame(Handler handler, int message) {
		String path = System.getProperty("camera.frame");
		Bitmap frame = null;
		try {
			InputStream in = new FileInputStream(path);
			frame = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			// 没有设置或读不出图片: 不出帧
		}
		// Without a readable frame nothing is sent, unlike ZXing's manager, whose camera answers
		// every request with a frame.
		if (frame == null) {
			return;
		}
		int w = frame.getWidth();
		int h = frame.getHeight();
		int[] pixels = new int[w * h];
		frame.getPixels(pixels, 0, w, 0, 0, w, h);
		byte[] nv21 = new byte[w * h * 3 / 2];
		for (int i = 0; i < w * h; i++) {
			int p = pixels[i];
			nv21[i] = (byte) ((((p >> 16) & 0xff) * 77 + ((p >> 8) & 0xff) * 150 + (p & 0xff) * 29) >> 8);
		}
		java.util.Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
		handler.obtainMessage(message, w, h, nv21).sendToTarget();
	}

	/** 定焦的相机没有对焦回调 */
	public void requestAutoFocus(Handler handler, int message) {
	}
}
