/*
 * Runs each request on a shared pool of three threads, so at most three posts are in flight and
 * later ones wait in the executor's queue. The worker posts the parameter JSON, passes the reply
 * text to the request's parseResponse, and then switches to the main thread through a Handler.
 * Success or failure is decided on the worker and only delivered on the main thread.
 */
package com.veldania.souyue.live.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.veldania.souyue.live.utils.SxbLog;
import com.veldania.souyue.net.UrlConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 直播请求队列: 在后台线程把 toParamString() 的 JSON POST 到直播主机的 getPath(), 解析后在主线程
 * deliverResponse; 状态不是 200 或无法解析时 deliverError. 可在任意线程调用.
 */
public final class RequestManager {

	private static final String TAG = "LiveRequestManager";
	private static RequestManager instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/** 没有可用网络时为 true */
	public static boolean hasNetworkError(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null result means there is no default network; both that and a network that is not yet
		// connected count as an error.
		return info == null || !info.isConnected();
	}

	public void sendRequest(Context context, final BaseRequest request) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				BaseResponse response = null;
				boolean ok = false;
				try {
					// The path is appended to the host as is, with no separator added. An
					// IOException from post, including a non-200 HTTP code, skips parseResponse.
					response = request.parseResponse(post(UrlConfig.LIVE_HOST + request.getPath(),
							request.toParamString()));
					ok = true;
				} catch (HttpStatusException e) {
					// Status failures keep the parsed envelope, so deliverError receives a
					// response whose head can be read.
					response = e.getResponse();
				} catch (Exception e) {
					// Other failures are only logged; response stays null, and deliverError gets
					// null.
					SxbLog.e(TAG, request.getPath() + ": " + e);
				}
				// Copied into finals because the inner Runnable can capture only effectively final
				// locals, and response is reassigned above.
				final BaseResponse result = response;
				final boolean success = ok;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							request.deliverResponse(result);
						} else {
							request.deliverError(result);
						}
					}
				});
			}
		});
	}

	private static String post(String url, String json) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// The connect and each read may wait up to 15 seconds before failing with an
			// IOException.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != 200) {
				throw new IOException("http " + conn.getResponseCode());
			}
			return http.RequestManager.read(conn.getInputStream());
		} finally {
			// Runs on success and on failure, releasing the connection either way.
			conn.disconnect();
		}
	}
}
