/*
 * Stacks its children vertically and scrolls the stack as one by following finger drags. onMeasure
 * gives child 0 its pixel layout height or half of this view's height, and gives every later child
 * this view's full height. onLayout places them top to bottom, and maxScroll sums their heights so
 * that scrollTo clamps every scroll, including drags and smoothScrollBy. The locked and
 * second-pane flags only stop drag scrolling; touches still go on to the children.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 上下两屏的滚动视图: 第一屏 (网页) 在上, 第二屏 (评论列表) 在下, 整体上下滚动.
 * 第一屏的高度取其布局参数给出的像素值, 布局参数为 MATCH_PARENT/WRAP_CONTENT 时取本视图高度的一半;
 * 第二屏与本视图等高. 锁定或第二屏启用 (在写评论) 时不响应拖动.
 */
public class PairScrollView extends ViewGroup {

	private boolean locked;
	private boolean secondPaneEnabled;
	private long animatingUntil;
	/**
	 * Updated on every event, so the first move of a gesture is measured from its down point.
	 */
	private float lastY;

	public PairScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int h = height;
			if (i == 0) {
				int lp = child.getLayoutParams().height;
				// Any non-positive layout height, including MATCH_PARENT and WRAP_CONTENT, gives
				// half the height: in a 1600 px view that is 800 px.
				h = lp > 0 ? lp : height / 2;
			}
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
			top += child.getMeasuredHeight();
		}
	}

	private int maxScroll() {
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredHeight();
		}
		// For a 1600 px view with children of 800 and 1600 px the limit is 800; a stack shorter
		// than the view gives 0, so nothing scrolls.
		return Math.max(0, total - getHeight());
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(0, Math.max(0, Math.min(y, maxScroll())));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!locked && !secondPaneEnabled && ev.getAction() == MotionEvent.ACTION_MOVE) {
			// A finger moving up scrolls the content down: a move from y 500 to y 480 scrolls by
			// 20, and scrollBy ends in the clamped scrollTo.
			scrollBy(0, (int) (lastY - ev.getY()));
		}
		lastY = ev.getY();
		return super.dispatchTouchEvent(ev);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setSecondPaneEnabled(boolean enabled) {
		this.secondPaneEnabled = enabled;
	}

	public void scrollToTop() {
		scrollTo(0, 0);
	}

	public boolean isAtTop() {
		return getScrollY() == 0;
	}

	/** 向下滚动 dy 像素 (250 毫秒内视为正在滚动) */
	public void smoothScrollBy(int dy) {
		// The jump happens at once; the 250 ms window only drives isAnimating.
		animatingUntil = SystemClock.uptimeMillis() + 250;
		scrollBy(0, dy);
	}

	public boolean isAnimating() {
		return SystemClock.uptimeMillis() < animatingUntil;
	}
}
