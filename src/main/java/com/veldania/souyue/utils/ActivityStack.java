package com.veldania.souyue.utils;

import android.app.Activity;

import java.util.LinkedList;

/**
 * 当前打开的 Activity 栈. The most recent Activity is the last element of {@link #activities}.
 * Only touch it from the main thread.
 */
public final class ActivityStack {

	/** 已打开的 Activity, 最新的在末尾 */
	public static LinkedList<Activity> activities = new LinkedList<Activity>();

	private static final ActivityStack instance = new ActivityStack();

	private ActivityStack() {
	}

	/**
	 * activities is static, so it is shared no matter which instance is used; the instance itself
	 * holds no state.
	 */
	public static ActivityStack getInstance() {
		return instance;
	}
}
