/*
 * A FrameLayout whose init call gives it a minimum height taken from the display.
 */
package com.veldania.souyue.ydypt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 首页两屏视图的第二屏: 球和列表所在的容器.
 */
public class YdySecondScrollView extends FrameLayout {

	public YdySecondScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 第二屏至少占满一屏 */
	public void init(Context context) {
		// Half the display height in pixels: a display 1920 pixels tall gives a minimum of 960.
		setMinimumHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
	}
}
