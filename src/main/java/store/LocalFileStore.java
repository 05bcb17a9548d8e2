/*
 * Static helpers over local storage: a network check through the app instance, MD5 signing, cache
 * directories under the app cache dir whose files are named by the MD5 of their URL, and a raw
 * byte write to a fixed file in the app's files dir.
 */
package store;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.net.ApiCallbackHandler;

import android.content.Context;

import com.veldania.souyue.utils.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地文件: 请求缓存目录、验证码文件和签名.
 */
public final class LocalFileStore {

	private static final String VALI_FILE = "valiNo";

	private LocalFileStore() {
	}

	/** 网络是否可用 */
	public static boolean isAvailable() {
		return ApiCallbackHandler.isNetworkConnected(MainApplication.getInstance());
	}

	/** 签名: 内容的 MD5 */
	public static String sign(String content) {
		return ScreenUtils.md5(content);
	}

	/** type 1: 数据缓存目录, 0: 图片缓存目录; context 为 null 时用应用的 Context */
	public static File getDir(Context context, int type) {
		Context ctx = context != null ? context : com.veldania.souyue.MainApplication.getInstance();
		// Any type other than 1, not only 0, gives the images directory; the directory itself is
		// not created here.
		return new File(ctx.getCacheDir(), type == 1 ? "data" : "images");
	}

	/** 地址对应的缓存文件; 没有时返回 null */
	public static File getCacheFile(File dir, String url) {
		if (url == null) {
			return null;
		}
		File file = new File(dir, ScreenUtils.md5(url));
		return file.exists() ? file : null;
	}

	/** 保存验证码 */
	public static void saveBytes(Context context, byte[] bytes) {
		try {
			// Unlike getDir, context must not be null; each call overwrites the previous file, and
			// write errors are only printed, so callers are never told of a failure.
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), VALI_FILE));
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
