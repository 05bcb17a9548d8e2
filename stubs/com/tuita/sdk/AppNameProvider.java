// Stand-in for the tuita SDK's app-name lookup; the real SDK is not part of this build.
package com.tuita.sdk;

import android.content.Context;

/**
 * 应用名查询 (tuita SDK 替身). The name is the last segment of the package name, e.g. "souyue"
 * for com.veldania.souyue.
 */
public final class AppNameProvider {

	private static final String DEFAULT_NAME = "souyue";

	private AppNameProvider() {
	}

	/** 应用名; "souyue" when the context or its package name is missing. */
	public static String getAppName(Context context) {
		if (context == null) {
			return DEFAULT_NAME;
		}
		String pkg = context.getPackageName();
		if (pkg == null || pkg.length() == 0) {
			return DEFAULT_NAME;
		}
		String name = pkg.substring(pkg.lastIndexOf('.') + 1);
		return name.length() == 0 ? DEFAULT_NAME : name;
	}
}
