/*
 * True only when NetworkTypeUtils reports a connected Wi-Fi network (type 2).
 */
package com.veldania.souyue.live.utils;

import android.content.Context;

/**
 * 是否连着 WiFi.
 */
public final class WifiCheck {

	private WifiCheck() {
	}

	public static boolean isWifi(Context context) {
		return NetworkTypeUtils.getNetworkType(context) == 2;
	}
}
