/*
 * Forwards each message to android.util.Log at the matching level, with no filtering or tag
 * changes of its own.
 */
package com.veldania.souyue.live.utils;

import android.util.Log;

/**
 * 直播模块日志.
 */
public final class SxbLog {

	private SxbLog() {
	}

	/** 错误 */
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	/** 调试 */
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	/** 信息 */
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	/** 详细 */
	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	/** 警告 */
	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}
}
