package com.veldania.souyue.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import http.RequestManager;

/**
 * 网页选图后的上传: 把图片 (Base64, 已 URL 编码) POST 到网页给的上传地址, 返回图片地址.
 * 在后台线程调用.
 */
public final class UploadUtil {

	private UploadUtil() {
	}

	/** 上传请求: 网页的上传地址, 带上图片数据 (image=...) */
	public static String buildUploadUrl(String requestUrl, String encodedImage) {
		return requestUrl + (requestUrl.contains("?") ? "&" : "?") + "image=" + encodedImage;
	}

	/** 发出上传请求, 返回应答中的 url; 失败时为 null */
	public static String uploadImage(String uploadUrl) {
		int query = uploadUrl.indexOf('?');
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(uploadUrl.substring(0, query)).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(uploadUrl.substring(query + 1).getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != 200) {
				return null;
			}
			JsonObject json = JsonParser.parseString(RequestManager.read(conn.getInputStream())).getAsJsonObject();
			JsonElement url = json.get("url");
			return url == null || url.isJsonNull() ? null : url.getAsString();
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
