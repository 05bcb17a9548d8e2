/*
 * Shows a match video's title and URL from the serialized VideoDetailItem extra, plus the
 * ticketPrice and address string extras, in four text views. These extra keys must match the ones
 * the launching code puts in the intent.
 */
package com.veldania.souyue.wrestle.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.video.VideoDetailItem;

/**
 * 比赛视频页: 比赛标题、视频地址, 以及门票价格与比赛地点.
 */
public class WrestleVideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wrestle_video_activity);
		VideoDetailItem item = (VideoDetailItem) getIntent().getSerializableExtra("VideoDetailItem");
		((TextView) findViewById(R.id.wrestle_video_title)).setText(item.getTitle());
		((TextView) findViewById(R.id.wrestle_video_url)).setText(item.getVideoUrl());
		((TextView) findViewById(R.id.wrestle_video_ticket)).setText(getIntent().getStringExtra("ticketPrice"));
		((TextView) findViewById(R.id.wrestle_video_address)).setText(getIntent().getStringExtra("address"));
	}
}
