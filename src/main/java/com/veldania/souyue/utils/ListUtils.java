package com.veldania.souyue.utils;

import java.util.List;

/**
 * 列表判空.
 */
public final class ListUtils {

	private ListUtils() {
	}

	/** null 或没有元素 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** 至少有一个元素 */
	public static boolean isNotEmpty(List<?> list) {
		return !isEmpty(list);
	}
}
