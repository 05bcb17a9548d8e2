// Stand-in for the tuita SDK's app-name lookup under its obfuscated name; the real SDK is not part of this build.
package com.tuita.sdk;

import android.content.Context;

/**
 * 应用名查询的混淆名 (tuita SDK 替身): {@link #a(Context)} 即 {@link AppNameProvider#getAppName(Context)}.
 */
public final class b_2 {

	private b_2() {
	}

	public static String a(Context context) {
		return AppNameProvider.getAppName(context);
	}
}
