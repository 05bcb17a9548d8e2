/*
 * Watches touch streams without consuming them and compares each up position with the down
 * position. A long enough horizontal swipe shifts every child except the first sideways by the
 * layout's width, or back to 0. The cleared flag records which way the next swipe must go, and
 * setGiftMarketShowing suspends the check.
 */
package com.veldania.souyue.live.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 直播间根布局: 向右横扫清屏 (把子控件移出屏幕), 再向左扫回来; 清屏完成时回调 DrawerListener.
 * 礼物面板打开时不响应横扫.
 */
public class LiveDragLayout extends FrameLayout {

	/**
	 * Minimum horizontal travel in pixels between down and up; a move of 120 or less in either
	 * direction does nothing.
	 */
	private static final int MIN_SWIPE = 120;

	private DrawerListener drawerListener;
	private boolean giftMarketShowing;
	private boolean cleared;
	private float downX;

	public LiveDragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawerListener(DrawerListener listener) {
		drawerListener = listener;
	}

	public void setGiftMarketShowing(boolean showing) {
		giftMarketShowing = showing;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !giftMarketShowing) {
			// Example: down at 100 and up at 300 give dx 200, which clears the screen if it is not
			// already cleared. Down at 200 and up at 10 give -190, which restores it only if it is
			// cleared.
			float dx = ev.getX() - downX;
			if (dx > MIN_SWIPE && !cleared) {
				slide(getWidth());
				cleared = true;
				if (drawerListener != null) {
					drawerListener.onOpen();
				}
			} else if (dx < -MIN_SWIPE && cleared) {
				slide(0);
				cleared = false;
			}
		}
		// Returning false never takes the stream away, so children keep handling taps and scrolls
		// while the swipe is still observed.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 没有子控件消费按下事件时, 由本布局接收后续事件以识别横扫
		onInterceptTouchEvent(ev);
		return true;
	}

	private void slide(int x) {
		// 第一个子控件是视频层, 留在原处
		for (int i = 1; i < getChildCount(); i++) {
			// Translation moves only where a child is drawn, not its layout position, so sliding
			// back to 0 restores the original placement exactly.
			getChildAt(i).setTranslationX(x);
		}
	}

	/** 清屏完成 */
	public interface DrawerListener {
		void onOpen();
	}
}
