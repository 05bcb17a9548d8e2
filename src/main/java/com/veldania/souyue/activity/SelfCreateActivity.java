/*
 * Shows the title and content extras on the simple page layout and closes when the close button is
 * tapped.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.R;

/**
 * 原创: 显示要发表的标题与内容 (Intent 的 title、content).
 */
public class SelfCreateActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_page);
		// When there is no title extra, the self_create_title string is shown instead.
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.simple_title)).setText(title == null ? getString(R.string.self_create_title) : title);
		((TextView) findViewById(R.id.simple_content)).setText(getIntent().getStringExtra("content"));
		findViewById(R.id.simple_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only simple_close uses this listener, so every click closes the page.
		finish();
	}
}
