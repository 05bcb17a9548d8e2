/*
 * Converts dp to pixels, and passes device id lookups on to AppVersion.
 */
package com.veldania.souyue.utils;

import android.content.Context;

import com.veldania.souyue.net.AppVersion;

/**
 * dp 与像素换算.
 */
public final class DensityUtils {

	private DensityUtils() {
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
		// 0.5 = 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 设备标识 (同 AppVersion.getImei) */
	public static String getImei(Context context) {
		return AppVersion.getImei();
	}
}
