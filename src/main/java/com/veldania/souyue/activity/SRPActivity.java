package com.veldania.souyue.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.veldania.souyue.bases.BaseActivity;

/**
 * 搜索结果页 (SRP): 显示 Intent 的关键词 keyword (srpId 为其 id).
 */
public class SRPActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView keyword = new TextView(this);
		keyword.setText(getIntent().getStringExtra("keyword"));
		setContentView(keyword);
	}
}
