/*
 * A ListView that measures every row so it can sit inside a scrolling parent, and that turns
 * gestures into callbacks. It records where each touch goes down. On release, a long enough,
 * mostly horizontal leftward swipe reports the row under the down point to OnItemDeleteListener.
 * When scrolling stops with the last row visible, LoadMoreListener is called. Each listener is
 * optional and its callback is skipped while it is null.
 */
package com.veldania.souyue.activeshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 我的圈子列表: 按全部行高测量 (放在 ScrollView 中); 向左滑一行即删除它 (退出该圈); 滚到底时通知加载更多.
 */
public class SwipedListScrollView extends ListView {

	/** 滚到最后一行 */
	public interface LoadMoreListener {
		void onLoadMore();
	}

	/** 向左滑删除一行 */
	public interface OnItemDeleteListener {
		void onItemDelete(int position);
	}

	/** 点击与长按一行 */
	public interface ItemClickListener {
		boolean onItemLongClick(View v, int position);

		void onItemClick(View v, int position);
	}

	/**
	 * Both listeners stay null until set, and each event checks for null before calling out.
	 */
	private LoadMoreListener loadMoreListener;
	private OnItemDeleteListener deleteListener;
	/**
	 * Coordinates of the latest ACTION_DOWN. They are compared with the ACTION_UP position to
	 * detect a swipe.
	 */
	private float downX;
	private float downY;

	public SwipedListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This takes the view's single OnScrollListener slot, so a later setOnScrollListener call
		// would replace the load-more detection.
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling settles. Example: with 20 rows, it fires when
				// getLastVisiblePosition() is 19, which equals getCount() - 1.
				if (scrollState == SCROLL_STATE_IDLE && loadMoreListener != null
						&& getLastVisiblePosition() == getCount() - 1) {
					loadMoreListener.onLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}

	public void setLoadMoreListener(LoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	public void setOnItemDeleteListener(OnItemDeleteListener listener) {
		this.deleteListener = listener;
	}

	/**
	 * Wraps both AdapterView listeners so callers get only the row view and position. The
	 * long-click return value decides whether the long press is consumed.
	 */
	public void setOnItemClickListener(final ItemClickListener listener) {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(view, position);
			}
		});
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return listener.onItemLongClick(view, position);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			// Leftward travel must exceed a quarter of the width (integer division) and twice the
			// vertical travel. Example: width 1080 gives 270; dx = -300 with dy = 100 passes,
			// because 300 > 270 and 300 > 200.
			if (-dx > getWidth() / 4 && -dx > 2 * Math.abs(ev.getY() - downY) && deleteListener != null) {
				// The row is taken from the down point, so the row where the swipe started is the
				// one reported, even if the finger ends over another row.
				int position = pointToPosition((int) downX, (int) downY);
				if (position != INVALID_POSITION) {
					deleteListener.onItemDelete(position);
					// Rewriting the up event as a cancel before super handles it stops ListView
					// from also treating the swipe as a click on that row.
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec of Integer.MAX_VALUE >> 2 (the largest size that fits beside the two
		// mode bits) makes ListView measure all rows, so it reports its full height instead of one
		// row's worth inside a ScrollView.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
