/*
 * A horizontal strip of balls, one child view per adapter item, that keeps a selected ball centred
 * and reports clicks, selection and page drags to optional listeners. setAdapter rebuilds the row
 * and binds each ball's click to its index. scrollToPosition marks one ball selected, scrolls it
 * to the middle and fires both the changed and set listeners. followPageScroll maps a pager's page
 * and offset onto a ball index. middlePosition is the shared state: scrollToPosition and
 * setMiddlePosition write it, and followPageScroll compares against it.
 */
package com.veldania.souyue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 首页的球: 一行横排的球 (来自 adapter), 选中的球居中; 点球、选中、滚动时通知监听者.
 * 球的位置含两端各 {@link #getPlaceholderCount()} 个占位球.
 */
public class CirlTitleView extends HorizontalScrollView {

	/** 点了一个球; 返回 true 表示已处理 */
	public interface OnItemClickListener {
		boolean onItemClick(BaseAdapter adapter, View view, int position, long id);
	}

	/** 拖动状态: 1 开始拖动 */
	public interface OnStateChangeListener {
		void onStateChanged(int state);
	}

	/** 居中的球变了 */
	public interface OnPositionChangedListener {
		void onPositionChanged(int position);
	}

	/** 选定了一个球 (页面随之切换) */
	public interface OnPositionSetListener {
		void onPositionSet(int position);
	}

	/** 点了 tab (前后两次的位置) */
	public interface OnSelectTabListener {
		void onTabSelected(int preposition, int curposition);
	}

	/**
	 * Offset that followPageScroll adds to a pager page to get a ball index.
	 */
	private static final int PLACEHOLDERS = 1;

	/**
	 * The only child of this scroll view; it holds one ball per adapter item in adapter order, so
	 * a child's index equals its adapter position.
	 */
	private final LinearLayout row;
	private BaseAdapter adapter;
	private int middlePosition;
	private OnItemClickListener itemClickListener;
	private OnStateChangeListener stateChangeListener;
	private OnPositionChangedListener positionChangedListener;
	private OnPositionSetListener positionSetListener;
	OnSelectTabListener selectTabListener;

	public CirlTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setListener(OnStateChangeListener listener) {
		stateChangeListener = listener;
	}

	public void setListener(OnPositionChangedListener listener) {
		positionChangedListener = listener;
	}

	public void setListener(OnPositionSetListener listener) {
		positionSetListener = listener;
	}

	public void setListener(OnSelectTabListener listener) {
		selectTabListener = listener;
	}

	/** 两端各加的占位球数 */
	public int getPlaceholderCount() {
		return PLACEHOLDERS;
	}

	/**
	 * Replaces every ball. Each adapter view is created fresh with no convertView, and its click
	 * reports the same index as both position and id. Calling this again drops the old balls and
	 * their click listeners.
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View ball = adapter.getView(i, null, row);
			ball.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(CirlTitleView.this.adapter, v, position, position);
					}
				}
			});
			row.addView(ball);
		}
	}

	public int getMiddlePosition() {
		return middlePosition;
	}

	public void setMiddlePosition(int position) {
		middlePosition = position;
	}

	/** 选中该球, 不动画 */
	public void setSelection(int position) {
		scrollToPosition(position);
	}

	/** 把该球移到中间并选定它 */
	public void scrollToPosition(int position) {
		middlePosition = position;
		// Only the ball at position is marked selected; a position outside the row leaves every
		// ball unselected.
		for (int i = 0; i < row.getChildCount(); i++) {
			row.getChildAt(i).setSelected(i == position);
		}
		View ball = row.getChildAt(position);
		// When position has no ball, no scroll happens, but both listeners below still fire.
		if (ball != null) {
			// Scrolls so the ball's centre meets the view's centre. With a 1080-wide view and a
			// 200-wide ball at left 900, the target is 900 - 440 = 460, which shows 460..1540 with
			// the ball's centre, 1000, in the middle.
			smoothScrollTo(ball.getLeft() - (getWidth() - ball.getWidth()) / 2, 0);
		}
		// Both listeners get the same index, the changed listener first and then the set listener.
		if (positionChangedListener != null) {
			positionChangedListener.onPositionChanged(position);
		}
		if (positionSetListener != null) {
			positionSetListener.onPositionSet(position);
		}
	}

	/** 页面拖动时跟着移动: 过半时中间的球换成下一个 */
	public void followPageScroll(boolean dragging, int page, float offset) {
		// Drag state 1 is reported only while dragging with the page moved past its start, meaning
		// offset is above 0.
		if (dragging && stateChangeListener != null && offset > 0f) {
			stateChangeListener.onStateChanged(1);
		}
		// Past half a page, the next ball counts as the middle one: page 2 at offset 0.6 gives 2 +
		// 1 + 1 = 4, and at offset 0.4 it gives 3.
		int position = page + PLACEHOLDERS + (offset > 0.5f ? 1 : 0);
		// Reported only when the index differs from middlePosition, which this method leaves
		// unchanged.
		if (position != middlePosition && positionChangedListener != null) {
			positionChangedListener.onPositionChanged(position);
		}
	}
}
