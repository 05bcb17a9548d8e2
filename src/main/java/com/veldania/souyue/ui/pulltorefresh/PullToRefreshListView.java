/*
 * Puts a ListView with one header row inside the pull-to-refresh container. ScrollWatcher receives
 * every list scroll and forwards it to the caller's own listener. It reports scroll direction from
 * changes in the first visible position. On stopping at the last row, it calls the last-item and
 * load-more listeners.
 */
package com.veldania.souyue.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新的列表; 滚到最后一行和上下滚动时通知监听者.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 下拉提示的头部 (一行, 平时高为 0), 与原库一样占列表的第 0 行
		refreshableView.addHeaderView(new View(context), null, false);
		refreshableView.setOnScrollListener(new ScrollWatcher());
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		return refreshableView.getChildCount() == 0
				|| (refreshableView.getFirstVisiblePosition() == 0 && refreshableView.getChildAt(0).getTop() >= 0);
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	/** 列表的滚动监听 (与本视图自己的监听一起收到滚动) */
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// The list's actual scroll listener stays ScrollWatcher, which calls this one first.
		outerScrollListener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	private AbsListView.OnScrollListener outerScrollListener;

	/** 列表自身的触摸监听 */
	public void setOnListTouchListener(View.OnTouchListener listener) {
		refreshableView.setOnTouchListener(listener);
	}

	/** 数据源对移出屏幕的行的处理 (如放掉图片) */
	public void setAdapterCallback(AbsListView.RecyclerListener callback) {
		refreshableView.setRecyclerListener(callback);
	}

	private final class ScrollWatcher implements AbsListView.OnScrollListener {
		/**
		 * The first visible position seen by the previous onScroll; it starts at 0.
		 */
		private int lastFirst;
		/**
		 * Computed in onScroll and read when scrolling stops.
		 */
		private boolean lastItemVisible;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (outerScrollListener != null) {
				outerScrollListener.onScrollStateChanged(view, scrollState);
			}
			// 滚到最后一行停下时才报告 (布局中的 onScroll 不报告: 监听方可能重设列表)
			if (lastItemVisibleListener != null && scrollState == SCROLL_STATE_IDLE && lastItemVisible) {
				// On a single stop, both this call and onLoadMore can fire, each after the
				// caller's listener.
				lastItemVisibleListener.onLastItemVisible();
			}
			// 用户滚到最后一行停下时加载更多
			if (loadMoreListener != null && scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
					&& view.getLastVisiblePosition() >= view.getCount() - 1) {
				// getCount includes the header row, so with 10 adapter items the count is 11 and
				// this needs last visible position 10.
				loadMoreListener.onLoadMore();
			}
		}

		@Override
		public void onScroll(AbsListView view, int first, int visible, int total) {
			if (outerScrollListener != null) {
				outerScrollListener.onScroll(view, first, visible, total);
			}
			// Only a change of the first visible position counts, so scrolling within one row
			// reports nothing. A larger position means the content moved up.
			if (scrollingListener != null && first != lastFirst) {
				if (first > lastFirst) {
					scrollingListener.onScrollingUp();
				} else {
					scrollingListener.onScrollingDown();
				}
			}
			lastFirst = first;
			// Example: first 8, visible 5 and total 13 give 13 >= 13, so the last row counts as
			// visible.
			lastItemVisible = total > 0 && first + visible >= total;
		}
	}
}
