/*
 * A minimal page whose whole content is a TextView showing the videoId extra. invoke is the entry
 * point, and it stores that extra under the key onCreate reads.
 */
package com.veldania.souyue.wrestle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldania.souyue.bases.BaseActivity;

/**
 * 格斗视频详情 (格斗世界应用的帖子打开这里): 显示视频 id.
 */
public class WrestleVideoDetailActivity extends BaseActivity {

	public static void invoke(Context context, String videoId) {
		Intent intent = new Intent(context, WrestleVideoDetailActivity.class);
		intent.putExtra("videoId", videoId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in code, with no layout resource.
		TextView video = new TextView(this);
		video.setText(getIntent().getStringExtra("videoId"));
		setContentView(video);
	}
}
