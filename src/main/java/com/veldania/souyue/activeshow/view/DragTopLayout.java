/*
 * Vertical layout that hides or shows its first child, the header, by drag. onInterceptTouchEvent
 * takes over a gesture once it passes a slop, upward while expanded or downward with content at
 * the top; onTouchEvent acts on release by collapsing, expanding or asking the listener to
 * refresh. The owner keeps attachedTop and refreshing current.
 */
package com.veldania.souyue.activeshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可收起头部的布局: 第一个子视图是头部, 第二个是内容. 内容在顶端时向上拖收起头部, 向下拖展开头部;
 * 头部已展开时再向下拉 (超过刷新距离) 通知下拉刷新.
 */
public class DragTopLayout extends LinearLayout {

	/** 头部的状态 */
	public enum PanelState {
		EXPANDED, COLLAPSED, SLIDING
	}

	/** 头部状态变化与下拉刷新的监听 */
	public interface PanelStateListener {
		void onPanelStateChanged(PanelState panelState);

		void onRefresh();
	}

	private PanelStateListener listener;
	private PanelState state = PanelState.EXPANDED;
	private boolean attachedTop = true;
	private boolean touchMode = true;
	private boolean refreshing;
	/**
	 * Default 1.5: a 300 px header needs a pull of 200 px to refresh.
	 */
	private float refreshRatio = 1.5f;
	private float downY;
	private boolean dragging;

	public DragTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setPanelListener(PanelStateListener listener) {
		this.listener = listener;
	}

	/** 内容 (列表) 是否在顶端; 只有在顶端时才能向下拖 */
	public void setAttachedTop(boolean attachedTop) {
		this.attachedTop = attachedTop;
	}

	/** false 时不响应拖动 */
	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	/** 刷新距离: 头部高度的 ratio 分之一 */
	public void setRefreshRatio(float ratio) {
		this.refreshRatio = ratio;
	}

	public PanelState getState() {
		return state;
	}

	/** 展开头部 */
	public void expand() {
		setState(PanelState.EXPANDED);
	}

	private void setState(PanelState newState) {
		// Header visibility is applied on every call, but the listener hears only real changes, so
		// expand() while already expanded is silent.
		if (getChildCount() > 0) {
			getChildAt(0).setVisibility(newState == PanelState.COLLAPSED ? View.GONE : View.VISIBLE);
		}
		if (newState != state) {
			state = newState;
			if (listener != null) {
				listener.onPanelStateChanged(newState);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!touchMode) {
			return false;
		}
		// Ten density-independent pixels; at density 2.0 a move must exceed 20 px.
		float slop = 10 * getResources().getDisplayMetrics().density;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// With a 20 px slop, moving up 30 px while expanded, or down 30 px with content at the
			// top, starts a drag; smaller moves stay with the child.
			dragging = dy < -slop && state == PanelState.EXPANDED || dy > slop && attachedTop;
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			// Claiming the down event keeps later events of the gesture coming here.
			return true;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dy = ev.getY() - downY;
			View top = getChildCount() > 0 ? getChildAt(0) : null;
			// Falls back to 100 dp when there is no header or it has not been laid out yet.
			float refreshDistance = (top == null || top.getHeight() == 0 ? 100 * getResources().getDisplayMetrics().density
					: top.getHeight()) / refreshRatio;
			if (dy < 0 && state == PanelState.EXPANDED) {
				setState(PanelState.COLLAPSED);
			} else if (dy > 0 && state == PanelState.COLLAPSED) {
				setState(PanelState.EXPANDED);
			} else if (dy > refreshDistance && state == PanelState.EXPANDED && !refreshing && listener != null) {
				listener.onRefresh();
			}
			dragging = false;
		}
		return true;
	}
}
