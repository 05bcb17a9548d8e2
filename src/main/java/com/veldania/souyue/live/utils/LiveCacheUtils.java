/*
 * Stores and reads long values in a private SharedPreferences file, opening it on each call; init
 * does nothing, so calling it is optional.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;

/**
 * 直播模块的小缓存 (SharedPreferences "live_cache"), 如服务器时间 SP_SERVER_TIME.
 */
public final class LiveCacheUtils {

	private static final String NAME = "live_cache";

	private LiveCacheUtils() {
	}

	/** 缓存按需打开, 这里无需准备 */
	public static void init() {
	}

	public static void putLong(Context context, String key, long value) {
		// apply saves in the background, and an immediate getLong still sees the new value.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
	}

	public static long getLong(Context context, String key, long def) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(key, def);
	}
}
