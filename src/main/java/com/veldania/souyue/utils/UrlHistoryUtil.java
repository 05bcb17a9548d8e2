/*
 * Keeps opened URLs as one newline-joined preference string, newest first, capped at 50 entries.
 */
package com.veldania.souyue.utils;

import android.content.Context;

/**
 * 打开过的网页地址, 最近的在前, 最多 50 条, 存在 SharedPrefs 中.
 */
public final class UrlHistoryUtil {

	private static final String KEY = "url_history";
	private static final int MAX = 50;

	private UrlHistoryUtil() {
	}

	public static void record(Context context, String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		StringBuilder sb = new StringBuilder(url);
		String[] old = SharedPrefs.getInstance().getString(KEY, "").split("\n");
		// n counts the entries already in sb, starting at 1 for the new URL, so at most 49 old
		// entries are copied. Empty pieces are skipped, and so is an older copy of the same URL,
		// which moves that URL to the front.
		for (int i = 0, n = 1; i < old.length && n < MAX; i++) {
			if (old[i].length() > 0 && !old[i].equals(url)) {
				sb.append('\n').append(old[i]);
				n++;
			}
		}
		SharedPrefs.getInstance().putString(KEY, sb.toString());
	}
}
