/*
 * Shows toasts from any thread through one shared Toast field, guarded by the class lock. The show
 * overloads create and show a new toast, running at once on the main thread or posting there.
 * makeText only prepares the field, and the no-argument show and cancel act on whatever toast the
 * field holds when they run.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 直播模块的提示: show 短提示, showLong 长提示; makeText 先备好一个提示, show() 再显示, cancel 收起.
 * 可在任意线程调用, 提示在主线程显示 (在主线程调用时当即显示).
 */
public final class ToastUtils {

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static Toast toast;

	private ToastUtils() {
	}

	public static void show(Context context, String text) {
		// The application context keeps an Activity out of the shared static field.
		post(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	public static void showLong(Context context, int resId) {
		post(context.getApplicationContext(), context.getString(resId), Toast.LENGTH_LONG);
	}

	public static void showToast(Context context, String text, int duration) {
		post(context.getApplicationContext(), text, duration);
	}

	public static synchronized void makeText(Context context, String text, int duration) {
		toast = Toast.makeText(context.getApplicationContext(), text, duration);
	}

	public static void show() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Another thread may replace toast between posting and running, so the toast
				// current at run time is shown.
				synchronized (ToastUtils.class) {
					if (toast != null) {
						toast.show();
					}
				}
			}
		});
	}

	public static void cancel() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (ToastUtils.class) {
					if (toast != null) {
						toast.cancel();
					}
				}
			}
		});
	}

	/** 在主线程上直接显示, 其他线程交给主线程 */
	private static void post(final Context context, final String text, final int duration) {
		Runnable showIt = new Runnable() {
			@Override
			public void run() {
				synchronized (ToastUtils.class) {
					toast = Toast.makeText(context, text, duration);
					toast.show();
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			showIt.run();
		} else {
			handler.post(showIt);
		}
	}
}
