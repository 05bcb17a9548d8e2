/*
 * Starts the main screen and finishes itself at once, so pressing back on the main screen does not
 * return to this empty page.
 */
package com.veldania.souyue.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veldania.souyue.activity.MainActivity;

/**
 * 首次使用的引导页: 本构建中没有引导内容, 直接进入主界面.
 */
public class FirstLeaderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
