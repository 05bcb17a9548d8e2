package com.veldania.souyue.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具: shows one Toast at a time on the main thread and hands out a main-looper Handler.
 * Calls from other threads are posted to the main thread in call order.
 */
public final class ToastHelper {

	private static Handler handler;
	/** 最近一次显示的 Toast; only touched on the main thread */
	private static Toast current;

	private ToastHelper() {
	}

	/** 主线程 Handler */
	public static synchronized Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	/**
	 * Shows text as a Toast, replacing the one shown before.
	 *
	 * @param duration {@link Toast#LENGTH_SHORT} (0) or {@link Toast#LENGTH_LONG} (1)
	 */
	public static void show(final Context context, final CharSequence text, final int duration) {
		if (context == null) {
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (current != null) {
					current.cancel();
				}
				current = Toast.makeText(context.getApplicationContext(), text, duration);
				current.show();
			}
		});
	}

	/** 取消当前显示的 Toast, if any. */
	public static void cancel() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (current != null) {
					current.cancel();
					current = null;
				}
			}
		});
	}

	private static void runOnMain(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			getHandler().post(task);
		}
	}
}
