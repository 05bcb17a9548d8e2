package com.veldania.souyue.utils;

/**
 * 点击防抖.
 */
public final class AppStateCheck {

	/** 两次有效点击的最短间隔, 毫秒 */
	private static final long MIN_INTERVAL = 500;

	private static long lastClickTime;

	private AppStateCheck() {
	}

	/** 距上一次有效点击已过 MIN_INTERVAL 时为 true, 并记下这一次 */
	public static synchronized boolean isClickable() {
		long now = System.currentTimeMillis();
		// Only accepted clicks update lastClickTime, so taps keep failing until 500 ms have passed
		// since the last accepted one.
		if (now - lastClickTime < MIN_INTERVAL) {
			return false;
		}
		lastClickTime = now;
		return true;
	}

	/** 距上一次有效点击不到 MIN_INTERVAL (这一次不算有效点击) */
	public static boolean isFastClick() {
		// A call that returns false here also records an accepted click, just like isClickable.
		return !isClickable();
	}
}
