/*
 * A lazily created singleton that prefixes every key with the user id and an underscore before it
 * reads or writes SharedPrefs, so each user's values stay separate.
 */
package com.veldania.souyue.common.utils;

import com.veldania.souyue.utils.SharedPrefs;

/**
 * 按用户分开存的偏好 (键前加用户 id), 存在 SharedPrefs 中.
 */
public final class CommonPrefs {

	private static CommonPrefs instance;

	private CommonPrefs() {
	}

	public static synchronized CommonPrefs getInstance() {
		if (instance == null) {
			instance = new CommonPrefs();
		}
		return instance;
	}

	public void putLong(long userId, String key, long value) {
		// Longs are stored as strings; user 42, key "last" and value 7 write "7" under "42_last".
		SharedPrefs.getInstance().putString(userId + "_" + key, String.valueOf(value));
	}

	public long getLong(long userId, String key, long defValue) {
		String value = SharedPrefs.getInstance().getString(userId + "_" + key, null);
		// A missing key returns defValue, while a stored value that is not a number makes
		// parseLong throw.
		return value == null ? defValue : Long.parseLong(value);
	}

	public String getString(long userId, String key, String defValue) {
		return SharedPrefs.getString(userId + "_" + key, defValue);
	}
}
