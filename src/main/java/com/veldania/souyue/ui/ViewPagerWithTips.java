/*
 * Reports an over-swipe at either end of the pager. On each up event it measures the horizontal
 * distance from the down event. When that distance passes a quarter of the width on the first or
 * last page, it calls the matching listener. setScrollEnabled switches off paging on its own,
 * without affecting these checks.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager: 在第一页再向右划时通知 OnFirstPageBackListener, 在最后一页再向左划时通知 OnLastPageListener.
 */
public class ViewPagerWithTips extends ViewPager {

	/** 第一页上向右划 */
	public interface OnFirstPageBackListener {
		void onBack();
	}

	/** 最后一页上向左划 */
	public interface OnLastPageListener {
		void onLastPage();
	}

	private OnFirstPageBackListener firstPageBackListener;
	private OnLastPageListener lastPageListener;
	private float downX;
	/**
	 * When false, the pager neither intercepts nor handles touches, but dispatchTouchEvent still
	 * measures swipes, so the end listeners keep firing.
	 */
	private boolean scrollEnabled = true;

	public ViewPagerWithTips(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFirstPageBackListener(OnFirstPageBackListener listener) {
		this.firstPageBackListener = listener;
	}

	public void setOnLastPageListener(OnLastPageListener listener) {
		this.lastPageListener = listener;
	}

	/** false 时不能左右划动翻页 */
	public void setScrollEnabled(boolean enabled) {
		this.scrollEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollEnabled && super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && getAdapter() != null) {
			float dx = ev.getX() - downX;
			// In a 1080 px wide pager the swipe must pass 270 px. The check runs before super, so
			// getCurrentItem is still the page shown before this release is handled.
			float min = getWidth() / 4f;
			if (dx > min && getCurrentItem() == 0 && firstPageBackListener != null) {
				firstPageBackListener.onBack();
			} else if (-dx > min && getCurrentItem() == getAdapter().getCount() - 1 && lastPageListener != null) {
				lastPageListener.onLastPage();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
