/*
 * Activity base that turns a fast rightward fling into onBackPressed. Every touch is fed to a
 * lazily created gesture detector before normal dispatch, unless swiping has been turned off.
 */
package com.veldania.souyue.live.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 可右滑返回的直播页面: 向右快速滑动等同按返回键 (由页面自己决定怎样退出).
 */
public class RightSwipeActivity extends BaseActivity {

	/** 同 context */
	protected Context mContext;
	/** 主线程 Handler */
	protected final Handler mUiHandler = new Handler(Looper.getMainLooper());

	private GestureDetector swipeDetector;
	/** 是否可右滑返回 */
	private boolean swipeEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (swipeDetector == null) {
			swipeDetector = new GestureDetector(this, new SwipeBackListener());
		}
		// When the detector reports a handled fling, the event is consumed here and never reaches
		// the views; otherwise normal dispatch runs.
		return (swipeEnabled && swipeDetector.onTouchEvent(ev)) || super.dispatchTouchEvent(ev);
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
	}

	/** 水平右滑距离大于竖直距离两倍且速度足够时返回 */
	private class SwipeBackListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1 == null) {
				return false;
			}
			float dx = e2.getX() - e1.getX();
			float dy = Math.abs(e2.getY() - e1.getY());
			// Example: on a 1080-pixel-wide screen the horizontal move must exceed 270 px (the
			// integer quarter of the width) and twice the vertical move, with velocityX above 500
			// px/s. Because dx is signed, only rightward flings qualify.
			if (dx > 2 * dy && dx > getResources().getDisplayMetrics().widthPixels / 4 && velocityX > 500) {
				onBackPressed();
				return true;
			}
			return false;
		}
	}
}
