package com.veldania.souyue.live.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.veldania.souyue.live.R;

/**
 * 直播界面的颜色与按钮背景: 主题色来自 R.color.live_theme, 按钮背景是代码画的圆角矩形.
 */
public final class DrawableUtils {

	private DrawableUtils() {
	}

	public static int getThemeColor(Context context) {
		return context.getResources().getColor(R.color.live_theme);
	}

	/** 次要按钮的底色 */
	public static int getDefaultColor(Context context) {
		return context.getResources().getColor(R.color.live_default);
	}

	/** 填充色 fill, 1px 描边 stroke, 圆角 radius (px) 的矩形 */
	public static GradientDrawable createRoundRect(int fill, int stroke, int radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fill);
		drawable.setStroke(1, stroke);
		drawable.setCornerRadius(radius);
		return drawable;
	}

	/** 按下时用 pressed, 平时用 normal */
	public static StateListDrawable createSelector(Drawable normal, Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] {android.R.attr.state_pressed}, pressed);
		drawable.addState(new int[0], normal);
		return drawable;
	}
}
