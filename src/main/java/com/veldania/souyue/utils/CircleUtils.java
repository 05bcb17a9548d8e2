package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Context;

import emoji.EmojiManager;

/**
 * 圈子页面的公共设置, 进入兴趣圈时的准备.
 */
public final class CircleUtils {

	static Context appContext;

	private CircleUtils() {
	}

	/**
	 * 进入明星主页后的明星权限检查. 替代后端没有明星权限服务, 主页本身已按 starUid 区分本人 (发帖、编辑资料),
	 * 这里不再做什么.
	 */
	public static void checkStarAuthority(Activity activity) {
	}

	/** 记下应用的 context, 并在后台载入表情 (圈内评论框要用) */
	public static void init(final Context context) {
		// The application context is stored instead of the one passed in, so the static field
		// never holds an activity.
		appContext = context.getApplicationContext();
		// Emojis load on a plain thread, so init returns before loading has finished.
		new Thread(new Runnable() {
			@Override
			public void run() {
				EmojiManager.getInstance().init(context.getApplicationContext());
			}
		}).start();
	}
}
