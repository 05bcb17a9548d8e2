/*
 * Extends ViewPagerWithTips with listener lists. One internal page-change listener, added in the
 * constructor, passes scroll, selection and state events on to the registered TouchCallbacks,
 * OnPageListeners and CallBackListeners. Touch events reach the single TouchListener before normal
 * dispatch, and any TouchCallback can claim them during interception. Listeners in each list are
 * called in the order they were registered.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子 tab 的 ViewPager: 翻页与触摸事件转给登记的监听者; TouchCallback 可拦截触摸.
 */
public class CustomViewPager extends ViewPagerWithTips {

	/** 触摸事件 */
	public interface TouchListener {
		void onDown(MotionEvent ev);

		void onUp(MotionEvent ev);

		void onTwoTouch(MotionEvent ev);

		void onMove(MotionEvent ev);
	}

	/** 翻页与触摸拦截 */
	public interface TouchCallback {
		boolean onInterceptTouch(MotionEvent event);

		void onScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onSelected(int position);

		void onScrollStateChanged(int state);
	}

	/** 长按页面 */
	public interface onItemLongClickListener {
		boolean onItemLongClick(android.view.View v);
	}

	/** 翻页停下 (滚动状态回到空闲) */
	public interface CallBackListener {
		void pageState();
	}

	/** 选中了第 index 页 */
	public interface OnPageListener {
		void onPage(int index);
	}

	private TouchListener touchListener;
	private final List<CallBackListener> callBackListeners = new ArrayList<CallBackListener>();
	private final List<OnPageListener> pageListeners = new ArrayList<OnPageListener>();
	private final List<TouchCallback> touchCallbacks = new ArrayList<TouchCallback>();

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered once here so every pager forwards events even if no caller adds its own
		// page-change listener.
		addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				for (TouchCallback callback : touchCallbacks) {
					callback.onScrolled(position, offset, offsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				// TouchCallbacks hear about a selection before the OnPageListeners do.
				for (TouchCallback callback : touchCallbacks) {
					callback.onSelected(position);
				}
				for (OnPageListener listener : pageListeners) {
					listener.onPage(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				for (TouchCallback callback : touchCallbacks) {
					callback.onScrollStateChanged(state);
				}
				// CallBackListeners learn only of the settled state, not of dragging or settling.
				if (state == SCROLL_STATE_IDLE) {
					for (CallBackListener listener : callBackListeners) {
						listener.pageState();
					}
				}
			}
		});
	}

	/**
	 * Listeners added here run alongside the internal one, not instead of it.
	 */
	public void addPageChangeListener(OnPageChangeListener listener) {
		addOnPageChangeListener(listener);
	}

	public void setOnItemLongClickListener(final onItemLongClickListener listener) {
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(android.view.View v) {
				return listener.onItemLongClick(v);
			}
		});
	}

	public void addPageListener(CallBackListener listener) {
		callBackListeners.add(listener);
	}

	public void addPageListener(OnPageListener listener) {
		pageListeners.add(listener);
	}

	public void setTouchListener(TouchListener listener) {
		this.touchListener = listener;
	}

	public void addTouchCallback(TouchCallback callback) {
		touchCallbacks.add(callback);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		for (TouchCallback callback : touchCallbacks) {
			// The first callback that returns true wins; later callbacks are not asked about this
			// event, and the pager's own interception is skipped.
			if (callback.onInterceptTouch(ev)) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The listener only observes: whatever it does, the event continues to the normal dispatch
		// below.
		if (touchListener != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchListener.onDown(ev);
				break;
			case MotionEvent.ACTION_UP:
				touchListener.onUp(ev);
				break;
			// A second finger going down is reported as onTwoTouch; cancel and pointer-up actions
			// are not passed on.
			case MotionEvent.ACTION_POINTER_DOWN:
				touchListener.onTwoTouch(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				touchListener.onMove(ev);
				break;
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
