// Stand-in for the EasyRefreshLayout library (com.ajguan.library), which no registry here serves: pull down to refresh, pull up to load more.
package com.ajguan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 下拉刷新的容器 (替身): 内容在顶端时下拉并松手, 显示头部并通知 onRefreshing; 内容在底部时上拉通知
 * onLoadMore (可加载更多时). 方法名沿用调用者用的 (混淆后的) 名字: a(View) 头部, a(boolean) 可加载更多,
 * a(b_2) 监听者, a() 刷新完成, b() 自动刷新.
 */
public class EasyRefreshLayout extends LinearLayout {

	/** 刷新与加载更多的监听者 */
	public interface b_2 {
		void onRefreshing();

		void onLoadMore();
	}

	private b_2 listener;
	private View header;
	private boolean loadMoreEnabled = true;
	private float downY;
	private boolean pulling;

	public EasyRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** 刷新时显示的头部 */
	public void a(View headerView) {
		if (header != null) {
			removeView(header);
		}
		header = headerView;
		header.setVisibility(GONE);
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 是否可加载更多 */
	public void a(boolean enable) {
		loadMoreEnabled = enable;
	}

	public void a(b_2 listener) {
		this.listener = listener;
	}

	/** 刷新完成: 收起头部 */
	public void a() {
		if (header != null) {
			header.setVisibility(GONE);
		}
	}

	/** 自动刷新: 显示头部并通知 onRefreshing */
	public void b() {
		if (header != null) {
			header.setVisibility(VISIBLE);
		}
		if (listener != null) {
			listener.onRefreshing();
		}
	}

	private View content() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != header) {
				return getChildAt(i);
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View content = content();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && content != null) {
			float dy = ev.getY() - downY;
			float slop = 10 * getResources().getDisplayMetrics().density;
			pulling = dy > slop && !content.canScrollVertically(-1)
					|| dy < -slop && loadMoreEnabled && !content.canScrollVertically(1);
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && pulling && listener != null) {
			float dy = ev.getY() - downY;
			if (dy > 60 * getResources().getDisplayMetrics().density) {
				b();
			} else if (dy < 0) {
				listener.onLoadMore();
			}
			pulling = false;
		}
		return true;
	}
}
