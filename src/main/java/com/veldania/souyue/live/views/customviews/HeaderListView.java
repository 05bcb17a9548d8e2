/*
 * Calls OnRefreshListener.onRefresh once when a finger drag starts while row 0 is the first
 * visible row. It then stays silent until onRefreshComplete clears the refreshing flag. The view
 * does not watch its own scrolling: handleScrollState compares against the value last given to
 * updateFirstVisible, so the host must keep that value current.
 */
package com.veldania.souyue.live.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉加载历史的留言列表: 停在第一行时再往下拖, 调用 OnRefreshListener 一次, 直到 onRefreshComplete.
 * 宿主把列表的滚动状态和第一可见行交给 handleScrollState / updateFirstVisible.
 */
public class HeaderListView extends ListView {

	private OnRefreshListener listener;
	/**
	 * Blocks repeat loads: it is set when onRefresh fires and cleared only by onRefreshComplete.
	 */
	private boolean refreshing;
	private int firstVisible;

	public HeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void handleScrollState(int scrollState) {
		// Only the start of a drag counts, not a fling or idle. An empty list (getCount 0) or a
		// missing listener never starts a load.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && firstVisible == 0 && !refreshing
				&& listener != null && getCount() > 0) {
			refreshing = true;
			listener.onRefresh();
		}
	}

	public void updateFirstVisible(int firstVisibleItem) {
		firstVisible = firstVisibleItem;
	}

	/** 可在任意线程调用 */
	public void onRefreshComplete() {
		// Posting moves the reset onto the UI thread, where handleScrollState reads the flag, so a
		// background loader can call this directly.
		post(new Runnable() {
			@Override
			public void run() {
				refreshing = false;
			}
		});
	}

	/** 拉到顶时加载更早的留言 */
	public interface OnRefreshListener {
		void onRefresh();
	}
}
