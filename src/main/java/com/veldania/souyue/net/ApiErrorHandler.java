/*
 * Turns API failures into short toasts. Each handle method passes a fixed message to report, which
 * logs it under the method name and shows it on the given activity, or on the application instance
 * when no activity was given.
 */
package com.veldania.souyue.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import callback.MethodCallResult;

import com.veldania.souyue.MainApplication;

/**
 * 接口调用失败时提示用户.
 */
public class ApiErrorHandler {

	private final String methodName;
	private final Activity activity;

	public ApiErrorHandler(String methodName) {
		this(methodName, null);
	}

	public ApiErrorHandler(String methodName, Activity activity) {
		this.methodName = methodName;
		this.activity = activity;
	}

	/**
	 * Static path for callers that have no handler: shows the toast on the application instance
	 * and writes no log line.
	 */
	public static void showError(String message) {
		show(MainApplication.getInstance(), message);
	}

	private static void show(Context context, String message) {
		// A null or empty message shows nothing.
		if (message != null && message.length() > 0) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	private void report(String message) {
		Log.w("ApiErrorHandler", methodName + ": " + message);
		show(activity != null ? activity : MainApplication.getInstance(), message);
	}

	/** 网络错误 */
	public void handleHttpError(MethodCallResult status) {
		report("网络异常, 请稍后重试");
	}

	/** 返回无法解析 */
	public void handleJsonError() {
		report("数据异常, 请稍后重试");
	}

	/** 登录已过期 */
	public void handleTokenExpired() {
		report("登录已过期, 请重新登录");
	}

	/** 需要登录 */
	public void handleLoginRequired() {
		report("请先登录");
	}
}
