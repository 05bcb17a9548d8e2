/*
 * A RelativeLayout that reports vertical finger movement to an OnScrollListener while touch and
 * scrolling are both enabled, without intercepting the touch itself. It also gates
 * postOnAnimation. While touch is disabled, the latest posted frame is held back, and it is posted
 * when setTouchEnabled(true) is called.
 */
package com.veldania.souyue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 首页内容区: 允许时把竖直拖动报给监听者 (以收起标题栏), 可设露出的标题高度.
 * 跟随拖动的逐帧回调 (postOnAnimation) 只在允许触摸时运行; 不允许时留到允许时再运行.
 */
public class FaceRelativeLayout extends RelativeLayout {

	/** 竖直拖动了 distanceY; state 0 松手, 1 拖动中; 返回 true 表示已处理 */
	public interface OnScrollListener {
		boolean onScroll(float distanceY, int state);
	}

	private OnScrollListener listener;
	private boolean touchEnabled = true;
	private boolean scrollEnabled = true;
	private int visibleHeaderHeight;
	private float lastY;
	/** 不允许触摸时留下的逐帧回调 */
	private Runnable pendingFrame;

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
		// Only the most recent held frame survives, because postOnAnimation overwrites earlier
		// ones.
		if (enabled && pendingFrame != null) {
			Runnable frame = pendingFrame;
			pendingFrame = null;
			super.postOnAnimation(frame);
		}
	}

	@Override
	public void postOnAnimation(Runnable action) {
		if (touchEnabled) {
			super.postOnAnimation(action);
		} else {
			// Replaces any frame already waiting.
			pendingFrame = action;
		}
	}

	public void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	public void setVisibleHeaderHeight(int height) {
		visibleHeaderHeight = height;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchEnabled && scrollEnabled && listener != null) {
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				// The distance is the previous Y minus the current Y, so moving the finger up is
				// positive: going from 300 to 280 gives 20.
				listener.onScroll(lastY - ev.getY(), 1);
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				listener.onScroll(0f, 0);
			}
			// lastY follows events only while reporting is on; a DOWN event just records the
			// starting point.
			lastY = ev.getY();
		}
		// The superclass decides interception, and the listener's return value is ignored.
		return super.onInterceptTouchEvent(ev);
	}
}
