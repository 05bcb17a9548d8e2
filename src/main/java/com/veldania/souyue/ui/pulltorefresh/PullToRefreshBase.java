package com.veldania.souyue.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 下拉刷新的容器: 内容视图在顶端时向下拉过一段距离并松手, 即通知刷新监听者.
 *
 * @param <T> 内容视图
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 可刷新的方向 */
	public enum Mode {
		DISABLED, PULL_DOWN_TO_REFRESH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 下拉与上拉刷新 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	public interface OnScrollingListener {
		void onScrollingUp();

		void onScrollingDown();
	}

	protected final T refreshableView;
	private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener<T> refreshListener;
	private OnRefreshListener2<T> refreshListener2;
	protected OnLastItemVisibleListener lastItemVisibleListener;
	protected OnScrollingListener scrollingListener;
	private boolean refreshing;
	private float downY;
	private boolean pulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容视图已在顶端, 可以下拉 */
	protected abstract boolean isReadyForPull();

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		refreshListener2 = listener;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	/** 开始刷新, 如同用户下拉了 */
	public final void setRefreshing() {
		refreshing = true;
		notifyRefresh();
	}

	/** 刷新完成 (同 l()) */
	public final void onRefreshComplete() {
		refreshing = false;
	}

	/** 收起下拉的头部 */
	public final void resetHeader() {
		refreshing = false;
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
		if (refreshListener2 != null) {
			refreshListener2.onPullDownToRefresh(this);
		}
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		lastItemVisibleListener = listener;
	}

	/** 设置上下滚动的监听 */
	public final void a(OnScrollingListener listener) {
		scrollingListener = listener;
	}

	/** 刷新完成 */
	public final void l() {
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulling = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && isReadyForPull()
				&& event.getY() - downY > 10 * getResources().getDisplayMetrics().density) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pulling && (event.getAction() == MotionEvent.ACTION_UP)) {
			pulling = false;
			if (event.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
				refreshing = true;
				notifyRefresh();
			}
		}
		return pulling || super.onTouchEvent(event);
	}
}
