/*
 * Stacks its children vertically and moves to the part after the first child by scrolling its own
 * content down by that child's height. setPairEnabled gates scrollToSecond, and isScrolling
 * reports whether a delayed scroll is still pending.
 */
package com.veldania.souyue.ydypt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 首页的两屏视图: 第一屏是宫格网页, 第二屏是球和列表; 可滚到第二屏.
 */
public class YdyPairScrollView extends LinearLayout {

	private boolean pairEnabled;
	private boolean scrolling;

	public YdyPairScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setPairEnabled(boolean enabled) {
		pairEnabled = enabled;
	}

	/** 第一屏的高度 (第一屏不显示时为 0) */
	private int firstHeight() {
		View first = getChildAt(0);
		// A missing or GONE first child counts as height 0, so at scrollY 0 the second screen
		// already counts as shown.
		return first == null || first.getVisibility() == GONE ? 0 : first.getHeight();
	}

	/** 已滚到第二屏 */
	public boolean isSecondShown() {
		return getScrollY() >= firstHeight();
	}

	/** 滚到第二屏 (duration 毫秒后到位) */
	public void scrollToSecond(int duration) {
		if (!pairEnabled) {
			return;
		}
		// Stays true from this call until the posted runnable runs; the target height is read
		// then, not at call time.
		scrolling = true;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, firstHeight());
				scrolling = false;
			}
		}, duration);
	}

	public boolean isScrolling() {
		return scrolling;
	}
}
