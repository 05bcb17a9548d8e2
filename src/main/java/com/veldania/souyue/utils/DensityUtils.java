package com.veldania.souyue.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * dp 与像素换算.
 */
public final class DensityUtils {

	private DensityUtils() {
	}

	/** 设备标识 */
	public static String getImei(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
