package com.veldania.souyue.utils;

import android.content.Context;

import emoji.EmojiManager;

/**
 * 进入兴趣圈时的准备.
 */
public final class CircleUtils {

	private CircleUtils() {
	}

	/** 在后台载入表情 (圈内评论框要用) */
	public static void init(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				EmojiManager.getInstance().init(context.getApplicationContext());
			}
		}).start();
	}
}
