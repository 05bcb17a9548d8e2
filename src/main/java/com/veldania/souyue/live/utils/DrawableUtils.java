package com.veldania.souyue.live.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageButton;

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

	/** 与主题色搭配的强调色 (选中的页签) */
	public static int accentColor(Context context) {
		return context.getResources().getColor(R.color.live_accent);
	}

	/** 选中 (checked) 时填 checkedColor, 平时填 normalColor, 都以 stroke 描边; res 为原图, 本实现只画色块 */
	public static StateListDrawable createStateDrawable(Context context, int checkedColor, int res, int radius,
			int normalColor, int stroke) {
		return createStateDrawable(context, checkedColor, res, radius, radius, normalColor, stroke);
	}

	/** 同上, 左右两侧各自的圆角 */
	public static StateListDrawable createStateDrawable(Context context, int checkedColor, int res, int leftRadius,
			int rightRadius, int normalColor, int stroke) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] {android.R.attr.state_checked}, corners(createRoundRect(checkedColor, stroke, 0), leftRadius, rightRadius));
		drawable.addState(new int[0], corners(createRoundRect(normalColor, stroke, 0), leftRadius, rightRadius));
		return drawable;
	}

	private static GradientDrawable corners(GradientDrawable drawable, int left, int right) {
		drawable.setCornerRadii(new float[] {left, left, right, right, right, right, left, left});
		return drawable;
	}

	/** 文字颜色: 平时 normal, 选中 checked, 按下 pressed */
	public static ColorStateList createTextColorStates(int normal, int checked, int pressed) {
		return new ColorStateList(new int[][] {{android.R.attr.state_checked}, {android.R.attr.state_pressed}, {}},
				new int[] {checked, pressed, normal});
	}

	/** 返回按钮: 平时 normal 图, 按下 pressed 图 */
	public static void setBackButtonImages(Context context, ImageButton button, int normal, int pressed) {
		button.setImageDrawable(createSelector(context.getResources().getDrawable(normal),
				context.getResources().getDrawable(pressed)));
	}
}
