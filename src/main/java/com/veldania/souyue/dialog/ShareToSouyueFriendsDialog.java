/*
 * An activity that fills a simple page with a fixed title and the Intent's "content" extra, and
 * finishes when its close view is tapped.
 */
package com.veldania.souyue.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.R;

/**
 * 分享给搜悦好友: 显示要分享的内容 (Intent 的 content); 关闭即不分享.
 */
public class ShareToSouyueFriendsDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_page);
		((TextView) findViewById(R.id.simple_title)).setText(R.string.share_friends_title);
		((TextView) findViewById(R.id.simple_content)).setText(getIntent().getStringExtra("content"));
		// This is the only view given this listener, so any onClick finishes the page.
		findViewById(R.id.simple_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
