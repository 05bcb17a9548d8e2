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
	/** makeText 备好、show() 显示的内容 */
	private static Context pendingContext;
	private static CharSequence pendingText;
	private static int pendingDuration;

	private ToastHelper() {
	}

	/** 主线程 Handler */
	public static synchronized Handler getHandler() {
		// Created lazily under the class lock, so any thread may call this. The Handler always
		// targets the main looper.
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
		// No context means no Toast. show() also ends here when makeText was never called.
		if (context == null) {
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (current != null) {
					// The Toast is replaced, not queued, so only the newest text stays on screen.
					current.cancel();
				}
				current = Toast.makeText(context.getApplicationContext(), text, duration);
				current.show();
			}
		});
	}

	/** 以 {@link Toast#LENGTH_SHORT} 显示 */
	public static void show(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	/** 备好字符串资源 resId 的 Toast, shown by {@link #show()} */
	public static void makeText(Context context, int resId, int duration) {
		// The string is read on the calling thread.
		makeText(context, context == null ? null : context.getString(resId), duration);
	}

	/** 备好一条 Toast, shown by {@link #show()} */
	public static synchronized void makeText(Context context, CharSequence text, int duration) {
		// Only one pending Toast is kept. A second makeText before show() overwrites the first.
		pendingContext = context == null ? null : context.getApplicationContext();
		pendingText = text;
		pendingDuration = duration;
	}

	/** 显示 makeText 备好的 Toast */
	public static synchronized void show() {
		// All three pending fields are read under the same lock as makeText, so values from two
		// makeText calls are never mixed.
		show(pendingContext, pendingText, pendingDuration);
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
			// On the main thread the task runs at once, so it can act before tasks that other
			// threads posted earlier.
			task.run();
		} else {
			getHandler().post(task);
		}
	}

	/** 显示字符串资源 resId 的 Toast, 同 {@link #show(Context, CharSequence, int)} */
	public static void show(Context context, int resId, int duration) {
		if (context != null) {
			show(context, context.getString(resId), duration);
		}
	}
}
