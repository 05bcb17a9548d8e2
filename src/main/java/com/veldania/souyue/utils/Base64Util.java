package com.veldania.souyue.utils;

import android.util.Base64;

/**
 * Base64 编码 (不换行).
 */
public final class Base64Util {

	private Base64Util() {
	}

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
