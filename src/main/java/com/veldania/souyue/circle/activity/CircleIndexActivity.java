/*
 * Activity with no layout: onCreate shows the notsupported toast and finishes at once.
 */
package com.veldania.souyue.circle.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.veldania.souyue.R;

/**
 * 兴趣圈首页: 本构建中还没有圈首页, 打开即提示暂不支持并关闭.
 */
public class CircleIndexActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, R.string.notsupported, Toast.LENGTH_SHORT).show();
		finish();
	}
}
