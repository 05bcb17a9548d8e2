package com.veldania.souyue.utils;

import com.google.gson.JsonElement;

/**
 * 字符串判空工具.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * True for null, a JSON null, or a value whose text is blank after trimming.
	 */
	public static boolean isEmpty(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof JsonElement && ((JsonElement) value).isJsonNull()) {
			return true;
		}
		return value.toString().trim().length() == 0;
	}

	/** {@link #isEmpty(Object)} 取反 */
	public static boolean isNotEmpty(Object value) {
		return !isEmpty(value);
	}
}
