package com.veldania.souyue.live.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示.
 */
public final class ToastUtils {

	private ToastUtils() {
	}

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
