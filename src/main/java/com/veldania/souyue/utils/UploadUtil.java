package com.veldania.souyue.utils;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import http.RequestManager;

/**
 * 把网页要的图片上传到网页给的地址.
 */
public final class UploadUtil {

	private UploadUtil() {
	}

	/**
	 * 以表单 image=encodedImage 向 url 发 POST (在调用者的线程上).
	 *
	 * @param encodedImage 已按 URL 编码的 Base64 图片
	 * @return 返回的文本; 失败时为 null
	 */
	public static String upload(String url, String encodedImage) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(("image=" + encodedImage).getBytes("UTF-8"));
				out.close();
				return conn.getResponseCode() == 200 ? RequestManager.read(conn.getInputStream()) : null;
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			Log.e("UploadUtil", "upload " + url, e);
			return null;
		}
	}

	/** 记下上传的结果 */
	public static void handleResult(String result) {
		Log.d("UploadUtil", result == null ? "upload failed" : result);
	}
}
