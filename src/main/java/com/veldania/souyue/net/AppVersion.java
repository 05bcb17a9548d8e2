/*
 * Static helpers that gather client and device details from Android services and settings through
 * the MainApplication instance, so they need that instance to exist first. Each call queries the
 * system again, and nothing is cached. Lookups that can fail fall back to an empty version or IP,
 * a {0, 0} location or a null network type.
 */
package com.veldania.souyue.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.utils.SharedPrefs;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 客户端与设备信息, 随请求上报.
 */
public final class AppVersion {

	public static final String appName = "souyue";
	public static final String deviceName = Build.MODEL;
	public static final String osName = "Android";
	public static final String osVersion = Build.VERSION.RELEASE;
	/** 客户端类型: 1 为 Android */
	public static final String type = "1";

	private AppVersion() {
	}

	private static Context context() {
		return MainApplication.getInstance();
	}

	public static String getAppVersion() {
		try {
			// versionName of this app's own package; NameNotFoundException is the only failure
			// caught, and it yields an empty string.
			return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 应用的 key (云端配置按它区分应用) */
	public static String getAppKey() {
		return appName;
	}

	/** 应用 id: 包名 */
	public static String getAppId() {
		return context().getPackageName();
	}

	/** 发布渠道 */
	public static String getChannel() {
		return "souyue";
	}

	/** 设备标识 */
	public static String getImei() {
		// Reads Settings.Secure.ANDROID_ID from the content resolver; no telephony API is used.
		return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceIdentifier() {
		return getImei();
	}

	/** {经度, 纬度}, 没有定位时为 0 */
	public static double[] getLocation() {
		LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			// Reads only the network provider's last cached fix and never requests a new one, so
			// the result can be stale or null.
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			// 没有定位权限
		}
		// Longitude comes first: a fix at 39.9 N, 116.4 E yields {116.4, 39.9}.
		return location == null ? new double[] {0, 0}
				: new double[] {location.getLongitude(), location.getLatitude()};
	}

	/** wifi、mobile, 无网络时为 null */
	public static String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that is present but not connected also yields null.
		if (info == null || !info.isConnected()) {
			return null;
		}
		// Any connected type other than Wi-Fi, Ethernet included, is reported as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public static String getNetworkOperator() {
		TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkOperatorName();
	}

	public static String getNetworkIp() {
		try {
			// Returns the first non-loopback IPv4 address in the order the interfaces are
			// enumerated; a device with only IPv6 addresses gets an empty string.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 屏幕分辨率, 宽x高 */
	public static String getActivePix() {
		DisplayMetrics dm = context().getResources().getDisplayMetrics();
		// Raw pixel counts, for example 1080x1920.
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/** 正文字号档位: 1 小, 2 中 (默认), 3 大; 取自 SharedPrefs.saveFontSize 存下的设置 */
	public static int getFontSize() {
		String size = SharedPrefs.getInstance().getString(SharedPrefs.KEY_FONT_SIZE, "middle");
		// Any other stored value also maps to 2: "large" gives 2, and only "small" and "big" move
		// away from the middle size.
		return "small".equals(size) ? 1 : "big".equals(size) ? 3 : 2;
	}

	/** 接口版本 */
	public static String getApiVersion() {
		return "5.0";
	}
}
