package com.veldania.souyue.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.veldania.souyue.R;

/**
 * 评论的匿名状态: 记下在哪个圈子 (interestId) 选了匿名; 以及不匿名时显示的头像.
 */
public final class AnonymousHelper {

	private static boolean anonymous;
	private static String anonymousInterestId;

	private AnonymousHelper() {
	}

	/** 记下 interestId 圈子的匿名状态; (false, null) 清除 */
	public static synchronized void setAnonymous(boolean isAnonymous, String interestId) {
		anonymous = isAnonymous;
		anonymousInterestId = interestId;
	}

	public static synchronized boolean isAnonymous(String interestId) {
		return anonymous && interestId != null && interestId.equals(anonymousInterestId);
	}

	/** 不匿名时的头像 (默认头像) */
	public static Bitmap getHeadBitmap(Context context, String interestId) {
		Drawable head = context.getResources().getDrawable(R.drawable.default_head);
		int size = (int) (36 * context.getResources().getDisplayMetrics().density);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		head.setBounds(0, 0, size, size);
		head.draw(new Canvas(bitmap));
		return bitmap;
	}
}
