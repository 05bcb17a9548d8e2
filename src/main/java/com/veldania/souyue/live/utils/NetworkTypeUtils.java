/*
 * Classifies the active network from ConnectivityManager; any connected network that is not Wi-Fi,
 * Ethernet included, counts as mobile (3).
 */
package com.veldania.souyue.live.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型: 0 无网络, 2 WiFi, 3 移动网络 (直播时非 WiFi 会提示流量).
 */
public final class NetworkTypeUtils {

	private NetworkTypeUtils() {
	}

	public static int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		// A network that exists but is not yet connected is treated as no network (0).
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 3;
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo activeNetwork(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}
}
