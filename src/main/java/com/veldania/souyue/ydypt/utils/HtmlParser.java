/*
 * Fetches a page on its own thread and reports the outcome to the handler, so the caller must set
 * both url and handler before start().
 */
package com.veldania.souyue.ydypt.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import http.RequestManager;

/**
 * 在后台线程取回网页的 HTML: 成功时向 handler 发 what=200 (data 的 "urlContent" 为 HTML), 失败时发 what=-200.
 */
public class HtmlParser extends Thread {

	private String url;
	private Handler handler;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		try {
			// Only a 200 status counts as success; any other code becomes an IOException, so it
			// takes the same -200 path as a network failure.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (conn.getResponseCode() != 200) {
					throw new IOException("http " + conn.getResponseCode());
				}
				Bundle data = new Bundle();
				data.putString("urlContent", RequestManager.read(conn.getInputStream()));
				msg.what = 200;
				msg.setData(data);
			} finally {
				// Runs on success and on failure, so the connection is released before the message
				// goes out.
				conn.disconnect();
			}
		} catch (IOException e) {
			msg.what = -200;
		}
		// Sent after either outcome, carrying whichever what the try block left.
		handler.sendMessage(msg);
	}
}
