/*
 * Sets the window title from the interest_name extra and sets no content view of its own.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 要闻频道页: 标题为频道名 (extra interest_name).
 */
public class YaoWenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("interest_name"));
	}
}
