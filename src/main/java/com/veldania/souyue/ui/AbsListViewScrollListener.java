package com.veldania.souyue.ui;

import android.widget.AbsListView;

/**
 * 列表滚动监听: 由滚动时首个可见行的变化判断上滑 (onScrollUp, 内容向下回到顶部方向) 或下滑 (onScrollDown).
 */
public abstract class AbsListViewScrollListener implements AbsListView.OnScrollListener {

	/**
	 * -1 marks that there was no previous call, so the first onScroll only records a position.
	 */
	private int lastFirst = -1;

	public abstract void onScrollUp();

	public abstract void onScrollDown();

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Compares with the previous first row: 5 then 3 calls onScrollUp, 3 then 5 calls
		// onScrollDown, and an unchanged row calls neither.
		if (lastFirst >= 0 && firstVisibleItem < lastFirst) {
			onScrollUp();
		} else if (lastFirst >= 0 && firstVisibleItem > lastFirst) {
			onScrollDown();
		}
		lastFirst = firstVisibleItem;
	}
}
