/*
 * Reports whether external storage is mounted for reading and writing, by comparing its state with
 * MEDIA_MOUNTED.
 */
package com.veldania.souyue.utils;

import android.os.Environment;

/**
 * 存储卡状态.
 */
public final class StorageUtils {

	private StorageUtils() {
	}

	/** 存储卡已挂载可读写 */
	public static boolean isSdcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
