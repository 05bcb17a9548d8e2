package com.veldania.souyue.im.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 位图工具 (IM 区的类, 这里只有分享用到的成员).
 */
public final class BitmapUtils {

	private BitmapUtils() {
	}

	/** 解码图片文件; 文件不存在或不是图片时为 null */
	public static Bitmap decodeFile(String path) {
		// BitmapFactory returns null rather than throwing when the file is missing or cannot be
		// decoded.
		return BitmapFactory.decodeFile(path);
	}
}
