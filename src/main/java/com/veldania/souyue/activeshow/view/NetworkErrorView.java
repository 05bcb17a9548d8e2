/*
 * A white TextView built entirely in code, with centered grey retry text, sized to fill a
 * FrameLayout parent. No click handling is set here.
 */
package com.veldania.souyue.activeshow.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 网络出错的提示 (点击重试), 盖在列表上.
 */
public class NetworkErrorView extends TextView {

	public NetworkErrorView(Context context) {
		super(context);
		// FrameLayout params with MATCH_PARENT both ways make it cover the whole parent, so the
		// parent must be a FrameLayout.
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFFFFFFFF);
		setTextColor(0xFF666666);
		setText("网络不给力，点击重试");
	}
}
