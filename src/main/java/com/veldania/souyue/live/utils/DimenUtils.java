/*
 * Int-dp shortcut that delegates to DisplayUtils.dp2px, so both round the same way.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;

/**
 * dp 换算.
 */
public final class DimenUtils {

	private DimenUtils() {
	}

	public static int dp2px(Context context, int dp) {
		return DisplayUtils.dp2px(context, dp);
	}
}
