/*
 * Shows the title and description of the GalleryCommentDetailItem passed in the intent as one
 * padded TextView that fills the screen.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.veldania.souyue.module.GalleryCommentDetailItem;

/**
 * 段子的评论页: 显示正文 (Intent 的 item) 的标题与内容.
 */
public class GalleryCommentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present, because its getters are called right away.
		GalleryCommentDetailItem item = (GalleryCommentDetailItem) getIntent().getSerializableExtra("item");
		TextView text = new TextView(this);
		text.setPadding(24, 24, 24, 24);
		// A blank line separates the title from the description.
		text.setText(item.getTitle() + "\n\n" + item.getDescription());
		setContentView(text);
	}
}
