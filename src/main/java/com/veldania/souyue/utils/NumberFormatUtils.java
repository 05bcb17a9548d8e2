/*
 * Turns a count into display text, switching units at 10000.
 */
package com.veldania.souyue.utils;

/**
 * 数量的显示: 一万及以上以 "万" 为单位, 保留一位小数.
 */
public final class NumberFormatUtils {

	private NumberFormatUtils() {
	}

	public static String format(long n) {
		if (n < 10000) {
			return String.valueOf(n);
		}
		// 123456 / 10000.0 = 12.3456, shown as "12.3万"; 9999 stays "9999".
		return String.format("%.1f万", n / 10000.0);
	}
}
