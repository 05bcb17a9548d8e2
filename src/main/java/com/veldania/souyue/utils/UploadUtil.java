package com.veldania.souyue.utils;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import http.RequestManager;

/**
 * 网页选图后的上传: 把图片 (Base64, 已 URL 编码) 以表单 image=... POST 到网页给的上传地址.
 * 在后台线程调用.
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
		// encodedImage is appended as it is, so it must already be URL-encoded.
		return post(url, "image=" + encodedImage);
	}

	/** 记下上传的结果 */
	public static void handleResult(String result) {
		Log.d("UploadUtil", result == null ? "upload failed" : result);
	}

	/** 上传请求: 网页的上传地址, 带上图片数据 (image=...) */
	public static String buildUploadUrl(String requestUrl, String encodedImage) {
		return requestUrl + (requestUrl.contains("?") ? "&" : "?") + "image=" + encodedImage;
	}

	/** 发出上传请求 (buildUploadUrl 的结果, 查询串为表单), 返回应答中的 url; 失败时为 null */
	public static String uploadImage(String uploadUrl) {
		// uploadUrl must contain '?'; without one, indexOf returns -1 and substring throws.
		int query = uploadUrl.indexOf('?');
		String text = post(uploadUrl.substring(0, query), uploadUrl.substring(query + 1));
		if (text == null) {
			return null;
		}
		try {
			JsonObject json = JsonParser.parseString(text).getAsJsonObject();
			JsonElement url = json.get("url");
			// Text that is not JSON, not an object, or has an unreadable "url" gives null through
			// the catch.
			return url == null || url.isJsonNull() ? null : url.getAsString();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** 以表单 form 向 url 发 POST, 返回应答的文本; 失败时为 null */
	private static String post(String url, String form) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// The charset here matches the UTF-8 bytes written below.
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
				// Only status 200 counts; for any other status the body is not read and the result
				// is null.
				return conn.getResponseCode() == 200 ? RequestManager.read(conn.getInputStream()) : null;
			} finally {
				// Runs on every path, including when the write or read throws.
				conn.disconnect();
			}
		} catch (IOException e) {
			Log.e("UploadUtil", "upload " + url, e);
			return null;
		}
	}
}
