package com.veldania.souyue.utils;

import android.content.Context;

/**
 * 圈子页面的公共设置.
 */
public final class CircleUtils {

	static Context appContext;

	private CircleUtils() {
	}

	/** 记下应用的 context */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}
}
