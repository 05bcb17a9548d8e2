package com.veldania.souyue.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.View;

/**
 * 可下拉刷新的列表 (第 0 行为下拉的头部); 滚到最后一行和上下滚动时通知监听者.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private AbsListView.OnScrollListener scrollListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView.setOnScrollListener(new ScrollWatcher());
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
		// 下拉的头部占列表的第 0 行 (不可点), 列表项从第 1 行起
		list.addHeaderView(new View(context), null, false);
		return list;
	}

	@Override
	protected boolean isReadyForPull() {
		return refreshableView.getChildCount() == 0
				|| (refreshableView.getFirstVisiblePosition() == 0 && refreshableView.getChildAt(0).getTop() >= 0);
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	/** 列表的滚动也转给 listener */
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		scrollListener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	private final class ScrollWatcher implements AbsListView.OnScrollListener {
		private int lastFirst;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollListener != null) {
				scrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int first, int visible, int total) {
			if (scrollListener != null) {
				scrollListener.onScroll(view, first, visible, total);
			}
			if (scrollingListener != null && first != lastFirst) {
				if (first > lastFirst) {
					scrollingListener.onScrollingUp();
				} else {
					scrollingListener.onScrollingDown();
				}
			}
			lastFirst = first;
			if (lastItemVisibleListener != null && total > 0 && first + visible >= total) {
				lastItemVisibleListener.onLastItemVisible();
			}
		}
	}
}
