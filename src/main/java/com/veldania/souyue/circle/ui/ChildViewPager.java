/*
 * A ViewPager whose one-argument setCurrentItem can switch between the animated change and an
 * instant jump through setTransitionEnabled. All other paging behaviour comes from ViewPager.
 */
package com.veldania.souyue.circle.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 子类: setCurrentItem(int) 是否以滑动动画翻页可以关掉.
 */
public class ChildViewPager extends ViewPager {

	/**
	 * Starts true, so until it is changed the pager keeps ViewPager's default smooth scroll.
	 */
	private boolean transitionEnabled = true;

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** false 时 setCurrentItem(int) 直接跳到该页 */
	public void setTransitionEnabled(boolean enabled) {
		this.transitionEnabled = enabled;
	}

	@Override
	public void setCurrentItem(int item) {
		if (transitionEnabled) {
			super.setCurrentItem(item);
		} else {
			super.setCurrentItem(item, false);
		}
	}
}
