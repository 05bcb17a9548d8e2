/*
 * Static helper that starts the live-publishing activity and passes the caller's bundle along as
 * intent extras.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 打开直播创建页 (发布直播).
 */
public final class PluginContext {

	private PluginContext() {
	}

	/** 带着参数 (foreId、title ...) 打开创建页 */
	public static void openCreateLive(Activity activity, Bundle bundle) {
		Intent intent = new Intent();
		// The target class is named by string inside the caller's own package, so this class needs
		// no compile-time reference to it.
		intent.setClassName(activity, "com.veldania.souyue.live.activity.PublishLiveActivity");
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
