// Stand-in for the Juli ad SDK's entry point; the real SDK is not part of this build, calls only go to the log.
package com.veldania.juli.application;

import android.content.Context;
import android.util.Log;

/**
 * 聚力广告 SDK 入口 (替身): 初始化与销毁只写日志 (tag "JuliInit").
 */
public final class JuliInit {

	private JuliInit() {
	}

	public static void init(Context context, String appId, String tk, int platform) {
		Log.i("JuliInit", "init appId=" + appId + " platform=" + platform);
	}

	public static void destoryApp() {
		Log.i("JuliInit", "destoryApp");
	}
}
