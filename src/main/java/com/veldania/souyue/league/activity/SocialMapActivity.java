/*
 * Shows a not-supported toast and finishes at once, so no screen content is ever shown.
 */
package com.veldania.souyue.league.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.veldania.souyue.R;

/**
 * 社交地图页: 本构建中没有地图, 打开即提示暂不支持并关闭.
 */
public class SocialMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, R.string.notsupported, Toast.LENGTH_SHORT).show();
		finish();
	}
}
