/*
 * Activity that closes itself on a fast rightward fling, and can be limited to flings that start
 * inside a chosen view. Every touch passes through dispatchTouchEvent, which feeds a
 * GestureDetector created on first use while swiping is enabled. SwipeBackListener.onFling applies
 * the start-area, direction, distance and speed tests and then calls finish.
 */
package com.veldania.souyue.bases;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.souyue.ui.LoadingStateView;

/**
 * 可右滑返回的页面: 向右快速滑动即关闭.
 */
public class RightSwipeActivity extends BaseActivity {

	/** 标题栏与标题, 由子类在 setContentView 后赋值 */
	protected View titleBar;
	protected TextView titleText;
	/** 网页页面的标题栏 */
	protected RelativeLayout webTitleBar;
	/** 本页面 */
	protected Activity activity = this;
	/** 加载中/出错的覆盖层, 由子类创建 */
	protected LoadingStateView loadingState;
	/** 是否可右滑关闭 */
	private boolean canRightSwipe = true;

	private GestureDetector swipeDetector;
	/** 右滑要从这个视图上开始, 0 为整个页面 */
	private int swipeLayoutId;

	/** 加载失败后点击重试: 重新打开本页 */
	public void clickRefresh() {
		recreate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (swipeDetector == null) {
			swipeDetector = new GestureDetector(this, new SwipeBackListener());
		}
		// When the detector reports an event as handled, the view tree does not receive it. With
		// swiping turned off, the detector is not fed at all.
		return canRightSwipe && swipeDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
	}

	public void setCanRightSwipe(boolean canRightSwipe) {
		this.canRightSwipe = canRightSwipe;
	}

	/** 只在这个视图 (id) 上开始的右滑才关闭页面 */
	public void setSwipeLayout(int layoutId) {
		swipeLayoutId = layoutId;
	}

	/** 标题栏的返回: 关闭页面 */
	public void onBackPressClick(View view) {
		// Overrides the BaseActivity version, which goes through onBackPressed; this one finishes
		// directly.
		finish();
	}

	private static boolean startsIn(View view, MotionEvent e) {
		if (view == null) {
			return false;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Both sides use screen coordinates, and the right and bottom edges are exclusive.
		return e.getRawX() >= location[0] && e.getRawX() < location[0] + view.getWidth()
				&& e.getRawY() >= location[1] && e.getRawY() < location[1] + view.getHeight();
	}

	/** 水平右滑距离大于竖直距离两倍且速度足够时关闭页面 */
	private class SwipeBackListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// e1 can be null when the down event was not delivered.
			if (e1 == null || swipeLayoutId != 0 && !startsIn(findViewById(swipeLayoutId), e1)) {
				return false;
			}
			float dx = e2.getX() - e1.getX();
			float dy = Math.abs(e2.getY() - e1.getY());
			// For example, on a screen 1080 pixels wide the distance limit is 270. A fling with dx
			// 300, dy 100 and velocityX 800 px/s passes; dx 300 with dy 160 fails the two-times
			// test.
			if (dx > 2 * dy && dx > getResources().getDisplayMetrics().widthPixels / 4 && velocityX > 500) {
				finish();
				return true;
			}
			return false;
		}
	}
}
