package com.veldania.souyue.utils;

import android.content.Context;

/**
 * 记下网页浏览的地址 (最近一次), 存在 SharedPrefs 的 last_visited_url 下.
 */
public final class UrlHistoryUtil {

	private UrlHistoryUtil() {
	}

	public static void record(Context context, String url) {
		SharedPrefs.getInstance().putString("last_visited_url", url);
	}
}
