/*
 * Counts down from the number of expected loads and notifies the listener once the count reaches
 * zero.
 */
package com.veldania.souyue.utils;

/**
 * 等待几项加载: 每完成一项调一次 loadFinished, 全部完成时回调一次监听者.
 */
public class LoadTracker {

	/** 全部加载完成 */
	public interface ILoadListener {
		void onFinishLoad();
	}

	private final ILoadListener listener;
	private int remaining;

	public LoadTracker(int count, ILoadListener listener) {
		this.remaining = count;
		this.listener = listener;
	}

	public void loadFinished() {
		remaining--;
		// Fires only at exactly zero. With count 2, the second call notifies; later calls go
		// negative and never fire. A count of 0 never fires.
		if (remaining == 0 && listener != null) {
			listener.onFinishLoad();
		}
	}
}
