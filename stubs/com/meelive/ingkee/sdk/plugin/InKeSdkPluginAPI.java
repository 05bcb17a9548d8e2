// Stand-in for the Inke (映客) live SDK plugin: there is no live player here; entering a room does nothing.
package com.meelive.ingkee.sdk.plugin;

import android.content.Context;
import android.util.Log;

import com.meelive.ingkee.sdk.plugin.entity.UserInfo;

/**
 * 映客直播入口 (替身). The real SDK opens the live room inkedesc for the user; the stand-in only
 * logs the call.
 */
public final class InKeSdkPluginAPI {

	private InKeSdkPluginAPI() {
	}

	public static void push(Context context, UserInfo userInfo, String inkedesc) {
		Log.i("InKeSdkPluginAPI", "push " + inkedesc + " for " + (userInfo == null ? null : userInfo.uId));
	}
}
