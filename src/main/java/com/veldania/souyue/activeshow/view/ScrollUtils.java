/*
 * Static helper with no instances that tells whether an AbsListView is at its top, and accepts
 * null.
 */
package com.veldania.souyue.activeshow.view;

import android.widget.AbsListView;

/**
 * 列表滚动位置的判断.
 */
public final class ScrollUtils {

	private ScrollUtils() {
	}

	/** 列表在顶端: 没有行, 或第一行完整可见 */
	public static boolean isAttached(AbsListView listView) {
		// A null list is treated like an empty one and reported as at the top instead of failing.
		if (listView == null || listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}
}
