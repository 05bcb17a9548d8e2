/*
 * Shows a simple page titled for comments, whose content is the title of the SearchResultItem
 * passed in the intent. A fixed result is set as soon as the page is created, and the close button
 * finishes the activity.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.module.SearchResultItem;

/**
 * 网页的评论: 显示所评论的网页 (Intent 的 searchResultItem); 关闭时回传新增的评论数 comment_count.
 */
public class CommentaryActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_page);
		// A missing extra is allowed and leaves the content text empty.
		SearchResultItem item = (SearchResultItem) getIntent().getSerializableExtra("searchResultItem");
		((TextView) findViewById(R.id.simple_title)).setText(R.string.commentary_title);
		((TextView) findViewById(R.id.simple_content)).setText(item == null ? "" : item.title());
		findViewById(R.id.simple_close).setOnClickListener(this);
		// The result is set during creation, so every way of leaving, whether the close button or
		// Back, returns RESULT_OK with comment_count 0.
		setResult(RESULT_OK, new Intent().putExtra("comment_count", 0));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
