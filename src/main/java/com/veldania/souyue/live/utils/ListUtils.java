package com.veldania.souyue.live.utils;

import java.util.List;

/**
 * 列表比较.
 */
public final class ListUtils {

	private ListUtils() {
	}

	/** 两个列表都为空 (null 或没有元素), 或元素逐个相等 */
	public static boolean isEqual(List<?> a, List<?> b) {
		boolean emptyA = a == null || a.isEmpty();
		boolean emptyB = b == null || b.isEmpty();
		if (emptyA || emptyB) {
			return emptyA && emptyB;
		}
		return a.equals(b);
	}
}
