package com.veldania.souyue.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows can be swiped left to show a view hidden on their right (e.g. a delete
 * button of {@link #getRightViewWidth()} pixels), when swiping is enabled. Rows must be wider than
 * the list by that width; one row is open at a time. Swiping is off until enabled.
 */
public class SwipeListView extends ListView {

	private final int rightViewWidth;
	private final int touchSlop;
	private boolean swipeEnabled;
	private boolean loadMoreEnabled = true;

	private float downX;
	private float downY;
	private int startScroll;
	private boolean swiping;
	private View touchedRow;
	private View openRow;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 80dp; 240 px on a density-3 screen.
		rightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
		// Disabling also closes the open row, so none stays open once swipes can no longer close
		// it.
		if (!enabled) {
			closeOpenRow();
		}
	}

	/** 滑动露出的右侧 view 的宽度 (px) */
	public int getRightViewWidth() {
		return rightViewWidth;
	}

	/** 当前打开的行滑开的距离 (px); 0 when no row is open */
	public int getSwipeOffset() {
		// Between 0 and rightViewWidth.
		return openRow == null ? 0 : openRow.getScrollX();
	}

	/**
	 * 滚到底部时是否加载更多. The IM lists here show all their rows at once, so nothing is loaded
	 * on scrolling either way; the setting is only kept.
	 */
	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	/** 收回打开的行 */
	public void closeOpenRow() {
		if (openRow != null) {
			// A row is opened by scrolling its own content; scrolling back to 0 hides the right
			// view.
			openRow.scrollTo(0, 0);
			openRow = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (swipeEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			int position = pointToPosition((int) downX, (int) downY);
			// pointToPosition gives an adapter position, while child indexes start at the first
			// visible row.
			touchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			// Touching another row or empty space closes the open one, so at most one row is open.
			if (openRow != null && openRow != touchedRow) {
				closeOpenRow();
			}
			// Starting from the row's current scroll lets an open row be dragged shut.
			startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
		} else if (startsSwipe(ev)) {
			// Once a swipe starts, the list takes the rest of the gesture from its children.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** 横向移动超过 touch slop 时开始滑动一行 */
	private boolean startsSwipe(MotionEvent ev) {
		float dx = downX - ev.getX();
		// Needs a touched row and a move that is past the slop and more horizontal than vertical;
		// other drags stay list scrolls.
		if (swipeEnabled && !swiping && touchedRow != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			swiping = true;
		}
		return swiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping) {
			if (!startsSwipe(ev)) {
				return super.onTouchEvent(ev);
			}
			// 列表自己的点按与滚动到此为止
			MotionEvent cancel = MotionEvent.obtain(ev);
			// The canceled copy ends the list's own press and scroll tracking for this gesture.
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		// Clamped to 0..rightViewWidth: with width 240, start 0 and a 300 px drag left gives 240;
		// a 50 px drag right gives 0.
		int scroll = (int) Math.max(0, Math.min(rightViewWidth, startScroll + downX - ev.getX()));
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			touchedRow.scrollTo(scroll, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 过半则打开, 否则收回
			boolean open = scroll > rightViewWidth / 2;
			// With width 240 a release at 121 snaps open to 240, one at 120 snaps shut.
			touchedRow.scrollTo(open ? rightViewWidth : 0, 0);
			openRow = open ? touchedRow : null;
			// swiping is cleared only here, so every event up to release goes to the row.
			swiping = false;
			break;
		default:
			break;
		}
		// While swiping every event is consumed, so the list itself neither scrolls nor clicks.
		return true;
	}
}
