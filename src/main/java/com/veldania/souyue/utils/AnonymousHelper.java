/*
 * Keeps process-wide static state for comment boxes: the single interest circle currently in
 * anonymous mode, and the user's head image URL for each circle. getHeadBitmap reads that URL map
 * and the image loader's disk cache to build a bitmap, and falls back to a drawn default head. The
 * state lives only in memory, so it is empty again after the process restarts.
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.veldania.souyue.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import imageloader.ImageLoader;

/**
 * 评论的匿名状态 (按兴趣圈记) 与用户在圈中的头像: 评论框用头像和匿名脸切换显示.
 */
public final class AnonymousHelper {

	/** 正在匿名评论的兴趣圈; null 为没有 */
	private static String anonymousInterest;
	/** 兴趣圈 id -> 用户在该圈的头像地址 */
	private static final Map<String, String> headImages = new HashMap<String, String>();

	private AnonymousHelper() {
	}

	public static void setAnonymous(boolean anonymous, String interestId) {
		// Only one circle can be anonymous at a time. Turning anonymity off clears it whatever
		// interestId is passed, and turning it on for circle B replaces circle A.
		anonymousInterest = anonymous ? interestId : null;
	}

	public static boolean isAnonymous(String interestId) {
		// A null interestId returns false, since equals(null) is false.
		return anonymousInterest != null && anonymousInterest.equals(interestId);
	}

	/** 记下用户在该圈的头像地址 */
	public static void cacheAnonymousImage(String imageUrl, String interestId) {
		// A later URL for the same circle overwrites the earlier one.
		headImages.put(interestId, imageUrl);
	}

	/** 用户在该圈的头像: 已缓存的图片, 没有时为默认头像 */
	public static Bitmap getHeadBitmap(Context context, String interestId) {
		String url = headImages.get(interestId);
		if (url != null && url.length() > 0) {
			// Only images already downloaded are used; nothing is fetched here, so an uncached URL
			// falls through to the default head.
			File file = ImageLoader.getInstance().getDiskCache().get(url);
			if (file != null && file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				if (bitmap != null) {
					return bitmap;
				}
			}
		}
		// 默认头像是 XML 图形, decodeResource 读不出, 画到位图上
		Drawable head = context.getResources().getDrawable(R.drawable.default_head);
		// Converts 36 dp to pixels, truncated: density 2.0 gives a 72 × 72 bitmap, and density 1.5
		// gives 54 × 54.
		int size = (int) (36 * context.getResources().getDisplayMetrics().density);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		head.setBounds(0, 0, size, size);
		// Drawing onto a Canvas backed by the new bitmap fills it with the drawable, scaled to the
		// bounds set above.
		head.draw(new Canvas(bitmap));
		return bitmap;
	}
}
