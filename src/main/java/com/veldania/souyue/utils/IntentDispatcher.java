package com.veldania.souyue.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.analytics.MobclickAgent;

/**
 * 打开消息里的跳转目标 (a service message's intent_data): a web address opens in the browser.
 */
public final class IntentDispatcher {

	private static final IntentDispatcher instance = new IntentDispatcher();

	private IntentDispatcher() {
	}

	public static IntentDispatcher getInstance() {
		return instance;
	}

	/**
	 * @param data the target
	 * @param from where the tap came from (e.g. "msglist")
	 * @param by2 the message's extra data
	 * @param event the statistics event of the tap
	 * @param mid the message id
	 */
	public void dispatch(Context context, String data, String from, String by2, String event, String mid) {
		// The event is counted before the check, so taps on targets that are not web addresses are
		// still recorded.
		MobclickAgent.onEvent(context, event);
		// Only http and https addresses open; a null target or any other target does nothing more.
		if (data == null || !(data.startsWith("http://") || data.startsWith("https://"))) {
			return;
		}
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
