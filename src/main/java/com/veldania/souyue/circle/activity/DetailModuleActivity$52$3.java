/*
 * A Handler callback that records event "8" through the shared RequestManager only for message
 * 0x6f and reports it handled; for any other message it returns false and leaves it to the
 * handler.
 */
package com.veldania.souyue.circle.activity;

import android.os.Message;

import http.RequestManager;

/**
 * 网页加载完 1 秒后 (消息 0x6f): 记一次阅读.
 */
final class DetailModuleActivity$52$3 implements android.os.Handler.Callback {
	final DetailModuleActivity$52 client;

	DetailModuleActivity$52$3(DetailModuleActivity$52 client) {
		this.client = client;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 0x6f) {
			RequestManager.getInstance().recordEvent("8");
			return true;
		}
		return false;
	}
}
