// Stand-in for the zssdk click statistics SDK; the real SDK is not part of this build, events only go to the log.
package com.zs.zssdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * 点击统计 (zssdk 替身): 事件只写入日志 (tag "ZSClickAgent").
 */
public final class ZSClickAgent {

	private ZSClickAgent() {
	}

	public static void onEvent(Context context, String event, Map<String, String> params) {
		Log.i("ZSClickAgent", event + " " + params);
	}
}
