/*
 * Reads the environment number from a string resource found by name at runtime, trimming it before
 * parsing.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;

/**
 * 接口环境: 资源 souyue_interface_env (0 测试, 1 预上线, 2 线上, 3 开发).
 */
public final class EnvUtils {

	private EnvUtils() {
	}

	public static int getEnvironment(Context context) {
		// Non-numeric text throws NumberFormatException; a missing resource gives identifier 0,
		// which getString rejects.
		return Integer.parseInt(context.getString(
				context.getResources().getIdentifier("souyue_interface_env", "string", context.getPackageName())).trim());
	}
}
