/*
 * Debug logging that uses the tag "souyue" in place of an empty tag; tag must not be null.
 */
package com.veldania.souyue.utils;

import android.util.Log;

/**
 * 调试日志.
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void d(String tag, String msg) {
		Log.d(tag.length() == 0 ? "souyue" : tag, msg);
	}
}
