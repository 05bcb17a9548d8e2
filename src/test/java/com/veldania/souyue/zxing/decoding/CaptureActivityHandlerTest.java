/*
 * Tests the scan path through CaptureActivityHandler with the camera preview fed from an image
 * file. Each test renders a QR code with ZXing's writer into a bitmap, saves it as a PNG and names
 * it in the camera.frame system property. CameraManager.requestPreviewFrame reads that file and
 * hands it on as NV21 data for decoding. One test waits for ScaningActivity to finish and checks
 * that ScanResultActivity shows the decoded text. The other pauses mid-decode and checks that no
 * result page starts, while the @After hook clears the property so later tests get no frames.
 */
package com.veldania.souyue.zxing.decoding;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.ScanResultActivity;
import com.veldania.souyue.activity.ScaningActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 扫一扫: 相机 (替身) 的预览里有二维码时, 解码结果经 CaptureActivityHandler 交给扫描页, 在结果页显示. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityHandlerTest {

	@After
	public void noFrame() {
		System.clearProperty("camera.frame");
	}

	@Test
	public void decodedResultShows() throws Exception {
		// 相机前放一张二维码
		BitMatrix matrix = new QRCodeWriter().encode("搜悦扫一扫 souyue-2026", BarcodeFormat.QR_CODE, 240, 240,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		// The UTF-8 hint above lets the Chinese text survive encoding; each of the 240 by 240
		// matrix cells becomes one pixel, black when set and white when clear.
		Bitmap qr = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 240; y++) {
				qr.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		// The frame goes to a file because CameraManager loads it by path with BitmapFactory; PNG
		// is lossless, so the module edges stay exact.
		File frame = File.createTempFile("frame", ".png");
		FileOutputStream out = new FileOutputStream(frame);
		qr.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.setProperty("camera.frame", frame.getPath());

		ScaningActivity activity = Robolectric.buildActivity(ScaningActivity.class,
				new Intent().setClassName("com.veldania.souyue", ScaningActivity.class.getName())).setup().get();
		// Finishing is the sign that the scan page received a result; the loop allows up to 200
		// rounds of 20 ms, about 4 seconds.
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(activity.isFinishing());
		// The started intent is used to build the result page itself, so the text check covers the
		// extras the scan page passed on.
		Intent result = shadowOf(activity).getNextStartedActivity();
		ScanResultActivity shown = Robolectric.buildActivity(ScanResultActivity.class, result).setup().get();
		assertEquals("搜悦扫一扫 souyue-2026", ((TextView) shown.findViewById(R.id.act_scan_result_text)).getText().toString());
	}

	@Test
	public void leavingWhileDecodingShowsNoResult() throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode("souyue", BarcodeFormat.QR_CODE, 240, 240);
		Bitmap qr = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		// Fills the same 240 by 240 bitmap through a flat index with x = i % 240 and y = i / 240,
		// so i = 241 sets pixel (1, 1); no charset hint is needed for this ASCII text.
		for (int i = 0; i < 240 * 240; i++) {
			qr.setPixel(i % 240, i / 240, matrix.get(i % 240, i / 240) ? Color.BLACK : Color.WHITE);
		}
		File frame = File.createTempFile("frame", ".png");
		FileOutputStream out = new FileOutputStream(frame);
		qr.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.setProperty("camera.frame", frame.getPath());

		// Records the threads alive before the activity starts, so only decode threads created by
		// this test are joined below.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<ScaningActivity> scan = Robolectric.buildActivity(ScaningActivity.class,
				new Intent().setClassName("com.veldania.souyue", ScaningActivity.class.getName())).create().start().resume();
		// One idle lets the resumed activity start decoding before it is paused.
		shadowOf(Looper.getMainLooper()).idle();
		// 解码还没出结果就离开扫描页, 等解码线程结束
		scan.pause();
		// Joining each new DecodeThread waits until it ends, so anything it posted is queued
		// before the final idle runs it.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof DecodeThread && !before.contains(thread)) {
				thread.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// A decode that ends after the pause must neither finish the scan page nor start a result
		// page.
		assertFalse(scan.get().isFinishing());
		assertNull(shadowOf(scan.get()).getNextStartedActivity());
	}
}
