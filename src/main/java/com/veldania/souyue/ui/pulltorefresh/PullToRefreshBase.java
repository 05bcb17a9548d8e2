/*
 * Wraps a content view created by the subclass and turns a downward drag, begun while
 * isReadyForPull holds, into a refresh. onInterceptTouchEvent claims the gesture after 10 dp of
 * downward movement. On a release past 60 dp, onTouchEvent sets the refreshing flag and notifies
 * listeners through notifyRefresh. The flag then blocks new pulls until onRefreshComplete,
 * onRefreshFailed or resetHeader clears it. setRefreshing starts the same notification from code,
 * while the load-more, last-item and scrolling listeners are only stored here for subclasses to
 * call.
 */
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
		DISABLED, PULL_DOWN_TO_REFRESH, BOTH
	}

	/** 下拉的状态: 平时 RESET, 刷新中 REFRESHING */
	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	/**
	 * 下拉刷新的监听. 调用方各用一种形式 (带本视图、不带参数、带视图 id), 刷新时三种都会被调用,
	 * 实现其中一种即可.
	 */
	public interface OnRefreshListener<V extends View> {
		default void onRefresh(PullToRefreshBase<V> refreshView) {
		}

		default void onRefresh() {
		}

		default void onRefresh(int id) {
		}
	}

	/** 状态变化 (开始刷新、刷新完成回到 RESET) 与下拉的开始、过程、松手、复位; 调用方只实现它用到的 */
	public interface OnPullEventListener<V extends View> {
		default void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction) {
		}

		default void onPullEvent(PullToRefreshBase<V> refreshView) {
		}

		default void onPullStart() {
		}

		default void onPullRelease() {
		}

		default void onPullReset() {
		}
	}

	/** 下拉与上拉刷新 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 滚到底加载更多 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	public interface OnScrollingListener {
		void onScrollingUp();

		void onScrollingDown();
	}

	/** 下拉过程的监听 */
	public interface OnRefreshStateListener {
		void onScrollY(int y);

		void onScrollStop();

		void onScrollStart();
	}

	protected final T refreshableView;
	protected OnRefreshStateListener refreshStateListener;
	private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener<T> refreshListener;
	private OnRefreshListener2<T> refreshListener2;
	protected OnLastItemVisibleListener lastItemVisibleListener;
	protected OnLoadMoreListener loadMoreListener;
	protected OnScrollingListener scrollingListener;
	private OnPullEventListener<T> pullEventListener;
	private boolean refreshing;
	private float downY;
	/**
	 * Set once a drag passes the start threshold and cleared on the next down or up, so it marks a
	 * gesture owned by this view.
	 */
	private boolean pulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Called from this constructor before the subclass's own field initializers run, so
		// implementations should build the view only from the given arguments.
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容视图已在顶端, 可以下拉 */
	protected abstract boolean isReadyForPull();

	/** 能否下拉刷新 */
	public final void setPullToRefreshEnabled(boolean enabled) {
		setMode(enabled ? Mode.PULL_DOWN_TO_REFRESH : Mode.DISABLED);
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		refreshListener2 = listener;
	}

	public final void setOnPullEventListener(OnPullEventListener<T> listener) {
		pullEventListener = listener;
	}

	/** 本实现的头部没有箭头指示, 保留给调用方 */
	public final void setShowIndicator(boolean show) {
	}

	/** 本实现的头部没有图片, 保留给调用方 */
	public final void setLoadingDrawable(android.graphics.drawable.Drawable drawable, Mode mode) {
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		lastItemVisibleListener = listener;
	}

	/** 滚到底时请求下一页的监听 */
	public final void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/** 设置上下滚动的监听 */
	public final void setOnScrollingListener(OnScrollingListener listener) {
		scrollingListener = listener;
	}

	/** 开始刷新, 如同用户下拉了 */
	public final void setRefreshing() {
		// Being in a refresh already does not stop it: a second call notifies every listener
		// again.
		refreshing = true;
		notifyRefresh();
	}

	/** 回到顶端并刷新, 如同用户下拉了 */
	public final void refresh() {
		// Only delegates; no scrolling happens here.
		setRefreshing();
	}

	/** 刷新完成 */
	public final void onRefreshComplete() {
		refreshing = false;
		// RESET is sent even when no refresh was running.
		firePullEvent(State.RESET);
	}

	/** 刷新失败: 同刷新结束, 收起头部 */
	public final void onRefreshFailed() {
		onRefreshComplete();
	}

	/** 收起下拉的头部 */

	public final void resetHeader() {
		// Clears the flag without sending any pull event, unlike onRefreshComplete.
		refreshing = false;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshStateListener(OnRefreshStateListener listener) {
		refreshStateListener = listener;
	}

	private void firePullEvent(State state) {
		if (pullEventListener != null) {
			// direction is always the current mode, not the way the user dragged.
			pullEventListener.onPullEvent(this, state, mode);
			if (state == State.RESET) {
				pullEventListener.onPullReset();
			}
		}
	}

	/** 滚到底停下时通知上拉监听 (OnRefreshListener2) */
	protected final void notifyPullUp() {
		if (refreshListener2 != null) {
			refreshListener2.onPullUpToRefresh(this);
		}
	}

	private void notifyRefresh() {
		// Order: the REFRESHING event, then the three OnRefreshListener forms (with the view, with
		// no argument, with this view's id), then onPullDownToRefresh.
		firePullEvent(State.REFRESHING);
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
			refreshListener.onRefresh();
			refreshListener.onRefresh(getId());
		}
		if (refreshListener2 != null) {
			refreshListener2.onPullDownToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false leaves every touch to the content view while pulling is disabled or a
		// refresh is running.
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulling = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && isReadyForPull()
				&& event.getY() - downY > 10 * getResources().getDisplayMetrics().density) {
			pulling = true;
			if (pullEventListener != null) {
				pullEventListener.onPullStart();
				pullEventListener.onPullEvent(this);
			}
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pulling && (event.getAction() == MotionEvent.ACTION_UP)) {
			pulling = false;
			if (pullEventListener != null) {
				pullEventListener.onPullRelease();
			}
			// The refresh threshold is 60 dp: at density 2, a release 150 px below the down point
			// refreshes. A release 100 px below only reports onPullRelease and sends no RESET.
			if (event.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
				refreshing = true;
				notifyRefresh();
			}
		}
		// After the up event pulling is false, so the up itself also goes to LinearLayout's
		// handling.
		return pulling || super.onTouchEvent(event);
	}
}
