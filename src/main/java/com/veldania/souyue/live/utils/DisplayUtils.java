/*
 * Screen metrics and dp conversion; getScreenWidth and getScreenHeight refresh the shared metrics
 * through init on every call, so they work without an earlier init.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp 换算.
 */
public final class DisplayUtils {

	private static DisplayMetrics metrics;

	private DisplayUtils() {
	}

	/** 记下屏幕参数; 其他方法也会在需要时自己读取 */
	public static void init(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 10 dp at density 1.5 gives 15.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		init(context);
		return metrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		init(context);
		return metrics.heightPixels;
	}
}
