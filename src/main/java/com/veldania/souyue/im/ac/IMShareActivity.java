package com.veldania.souyue.im.ac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.circle.model.Posts;
import com.veldania.souyue.im.module.ImShareNews;

/**
 * 分享给搜悦 IM 好友: 显示要分享的新闻 (ImShareNews) 或帖子 (Posts); 关闭即不分享.
 */
public class IMShareActivity extends Activity implements View.OnClickListener {

	/** 分享新闻给搜悦好友 */
	public static void startSYIMFriendAct(Context context, ImShareNews news) {
		Intent intent = new Intent(context, IMShareActivity.class);
		intent.putExtra("ImShareNews", news);
		intent.putExtra("isSYFriend", true);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_page);
		ImShareNews news = (ImShareNews) getIntent().getSerializableExtra("ImShareNews");
		Posts posts = (Posts) getIntent().getSerializableExtra("Posts");
		((TextView) findViewById(R.id.simple_title)).setText(R.string.share_friends_title);
		((TextView) findViewById(R.id.simple_content)).setText(news != null ? news.getTitle() : posts != null ? posts.getTitle() : "");
		findViewById(R.id.simple_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
