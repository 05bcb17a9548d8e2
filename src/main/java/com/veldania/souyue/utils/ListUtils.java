/*
 * List checks that accept null and treat null and empty lists as the same empty value.
 */
package com.veldania.souyue.utils;

import java.util.List;

/**
 * 列表判空与比较.
 */
public final class ListUtils {

	private ListUtils() {
	}

	/** null 或没有元素 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** 两个列表都为空 (null 或没有元素), 或元素逐个相等 */
	public static boolean isEqual(List<?> a, List<?> b) {
		boolean emptyA = isEmpty(a);
		boolean emptyB = isEmpty(b);
		if (emptyA || emptyB) {
			// null compared with an empty list gives true; null compared with [1] gives false.
			return emptyA && emptyB;
		}
		// When both are non-empty, List.equals compares size and elements in order, so [1, 2] and
		// [2, 1] differ.
		return a.equals(b);
	}

	/** 至少有一个元素 */
	public static boolean isNotEmpty(List<?> list) {
		return !isEmpty(list);
	}
}
