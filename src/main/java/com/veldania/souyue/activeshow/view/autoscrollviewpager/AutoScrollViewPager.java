/*
 * A ViewPager that pages forward by itself. startAutoScroll posts the next runnable on a
 * main-thread Handler after scrollDelay (or interval). Each run advances one page and reposts
 * itself after interval. It wraps to page 0 when cycle is true and otherwise stops at the last
 * page. stopAutoScroll clears the running flag and removes the pending post.
 */
package com.veldania.souyue.activeshow.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 自动翻页的 ViewPager: startAutoScroll 后每隔 interval 毫秒翻到下一页, cycle 时最后一页之后回到第一页.
 */
public class AutoScrollViewPager extends ViewPager {

	/**
	 * Bound to the main looper, so next always runs on the UI thread, where setCurrentItem must be
	 * called.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long interval = 4000;
	private int scrollDelay;
	private boolean cycle = true;
	/**
	 * Checked by next so that a run already under way after stopAutoScroll does not repost itself.
	 */
	private boolean running;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// With no adapter or fewer than two pages, the chain ends without reposting, and
			// startAutoScroll must be called again.
			if (!running || getAdapter() == null || getAdapter().getCount() < 2) {
				return;
			}
			int item = getCurrentItem() + 1;
			// Example: with 3 pages and current item 2, item becomes 3, which is at least the
			// count, so it wraps to 0 when cycling or the chain ends when not.
			if (item >= getAdapter().getCount()) {
				if (!cycle) {
					return;
				}
				item = 0;
			}
			setCurrentItem(item, true);
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 开始后第一次翻页前等待的毫秒数 */
	public void setScrollDelay(int scrollDelay) {
		this.scrollDelay = scrollDelay;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public void startAutoScroll() {
		// Stopping first ensures repeated starts never queue two chains of the same runnable.
		stopAutoScroll();
		running = true;
		// A scrollDelay of zero or less falls back to interval for the first page turn.
		handler.postDelayed(next, scrollDelay > 0 ? scrollDelay : interval);
	}

	public void stopAutoScroll() {
		running = false;
		handler.removeCallbacks(next);
	}
}
