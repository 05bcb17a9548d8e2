package com.veldania.souyue.utils;

import android.os.SystemClock;

/**
 * 防止连续点击: 两次点击间隔不足 500 毫秒时, 后一次不算.
 */
public final class AppStateCheck {

	private static long lastClickTime = -1000;

	private AppStateCheck() {
	}

	public static synchronized boolean isClickable() {
		long now = SystemClock.uptimeMillis();
		if (now - lastClickTime < 500) {
			return false;
		}
		lastClickTime = now;
		return true;
	}
}
