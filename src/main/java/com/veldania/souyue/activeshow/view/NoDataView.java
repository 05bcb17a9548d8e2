/*
 * A white TextView built entirely in code, with centered grey empty-state text, sized to fill a
 * FrameLayout parent. No click handling is set here.
 */
package com.veldania.souyue.activeshow.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 没有数据的提示 (点击重试), 盖在列表上.
 */
public class NoDataView extends TextView {

	public NoDataView(Context context) {
		super(context);
		// MATCH_PARENT in both directions lets it cover the list beneath it inside the same
		// FrameLayout.
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFFFFFFFF);
		setTextColor(0xFF666666);
		setText("暂无数据，点击重试");
	}
}
