/*
 * Puts a GridView inside the pull-to-refresh container and reports stopping at the end of the grid
 * to the OnRefreshListener2 through notifyPullUp. isReadyForPull allows a pull when the grid is
 * empty or its first row sits at the top.
 */
package com.veldania.souyue.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可下拉刷新的网格; 滚到最后一行停下时通知上拉监听 (OnRefreshListener2.onPullUpToRefresh).
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// BottomWatcher is set after super returns, when refreshableView exists; a later
		// setOnScrollListener on the grid itself would replace it.
		refreshableView.setOnScrollListener(new BottomWatcher());
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		return refreshableView.getChildCount() == 0
				|| (refreshableView.getFirstVisiblePosition() == 0 && refreshableView.getChildAt(0).getTop() >= 0);
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	/** 滚到底停下时上拉加载 */
	final class BottomWatcher implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
					&& view.getLastVisiblePosition() >= view.getCount() - 1) {
				notifyPullUp();
			}
		}

		@Override
		public void onScroll(AbsListView view, int first, int visible, int total) {
		}
	}
}
