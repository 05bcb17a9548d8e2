package com.veldania.souyue.utils;

import android.content.Context;

import emoji.EmojiManager;

/**
 * 圈子页面的公共设置, 进入兴趣圈时的准备.
 */
public final class CircleUtils {

	static Context appContext;

	private CircleUtils() {
	}

	/** 记下应用的 context, 并在后台载入表情 (圈内评论框要用) */
	public static void init(final Context context) {
		appContext = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				EmojiManager.getInstance().init(context.getApplicationContext());
			}
		}).start();
	}
}
