/*
 * Finishes immediately after launch; only when the CREATE_LIVE extra is true does it first open
 * the create-live screen with an empty bundle.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 直播首页入口: 带 CREATE_LIVE 时直接去新建直播.
 */
public class LiveMainActivity extends Activity {

	public static final String CREATE_LIVE = "CREATE_LIVE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra(CREATE_LIVE, false)) {
			PluginContext.openCreateLive(this, new Bundle());
		}
		finish();
	}
}
