/*
 * Static helper with no instances that tells whether an AbsListView is showing its very top.
 */
package com.veldania.souyue.activeshow.view;

import android.widget.AbsListView;

/**
 * 列表滚动位置的判断.
 */
public final class ListScrollHelper {

	private ListScrollHelper() {
	}

	/** 列表是否在顶端 (没有行, 或第一行完整显示) */
	public static boolean isAtTop(AbsListView view) {
		// The view must not be null. An empty list counts as being at the top.
		return view.getChildCount() == 0
				|| view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
	}
}
