/*
 * Registers runtime broadcast receivers with limits on who can send to them. On API 33 and up,
 * both methods pass RECEIVER_NOT_EXPORTED. Below API 33, register makes the plain call.
 * registerAppOnly instead requires every sender to hold a permission named by this app's package
 * name plus a fixed suffix.
 */
package com.veldania.souyue.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 注册运行时的广播接收器: 从 API 33 起标为不导出, 只收本应用 (和系统) 的广播; Android 14 对
 * targetSdk 34 不接受不标明的注册.
 */
public final class ReceiverUtils {

	/** 本应用的签名级权限 (AndroidManifest), 只有本应用持有 */
	private static final String APP_ONLY_PERMISSION = ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

	private ReceiverUtils() {
	}

	/** API 33 以下照旧注册 */
	public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/** API 33 以下只收持有本应用签名级权限的发送方的广播, 别的应用发不进来 (退出、登出之类) */
	public static void registerAppOnly(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// The permission name is built per package at call time. The null scheduler runs
			// onReceive on the main thread.
			context.registerReceiver(receiver, filter, context.getPackageName() + APP_ONLY_PERMISSION, null);
		}
	}
}
