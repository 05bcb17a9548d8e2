/*
 * Builds colours and state-dependent drawables for live screens in code: round rectangles,
 * pressed/normal selectors, text colour lists, and tab backgrounds that recolour a shape resource
 * for each state. Each state list puts its specific states first and the empty state last, because
 * Android uses the first entry that matches.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
		// Stroke width is 1 pixel whatever the screen density.
		drawable.setStroke(1, stroke);
		drawable.setCornerRadius(radius);
		return drawable;
	}

	/** 按下时用 pressed, 平时用 normal */
	public static StateListDrawable createSelector(Drawable normal, Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] {android.R.attr.state_pressed}, pressed);
		// The empty state set matches any state, so it must stay after the pressed entry.
		drawable.addState(new int[0], normal);
		return drawable;
	}

	/** 次要色 (选项卡未选中时的底色与选中时的文字色): 白色 */
	public static int accentColor(Context context) {
		// The context is not used; the colour is fixed.
		return Color.WHITE;
	}

	/** 标题栏 (titlebar_bg_color 底色) 上的标题文字色 */
	public static int getTitleColor(Context context) {
		return Color.WHITE;
	}

	/** 文字色: 平时 normal, 按下 pressed, 选中 checked */
	public static ColorStateList createTextColorStates(int normal, int pressed, int checked) {
		// Checked comes before pressed, so a checked item keeps its checked colour while pressed.
		return new ColorStateList(new int[][] {{android.R.attr.state_checked}, {android.R.attr.state_pressed}, {}},
				new int[] {checked, pressed, normal});
	}

	/**
	 * 选项卡背景: 以 shapeRes (一个 shape) 为样子, 圆角 radius (px), 平时填 normal, 选中填 checked,
	 * 按下填 pressed.
	 */
	public static StateListDrawable createStateDrawable(Context context, int normal, int shapeRes, int radius,
			int checked, int pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] {android.R.attr.state_checked}, shape(context, shapeRes, radius, checked));
		drawable.addState(new int[] {android.R.attr.state_pressed}, shape(context, shapeRes, radius, pressed));
		drawable.addState(new int[0], shape(context, shapeRes, radius, normal));
		return drawable;
	}

	/** 同上, 左右两侧各自的圆角 (两个选项卡拼成一条时) */
	public static StateListDrawable createStateDrawable(Context context, int normal, int shapeRes, int leftRadius,
			int rightRadius, int checked, int pressed) {
		StateListDrawable drawable = new StateListDrawable();
		// The radius 0 given to shape is replaced by corners, which sets each corner's radius.
		drawable.addState(new int[] {android.R.attr.state_checked}, corners(shape(context, shapeRes, 0, checked), leftRadius, rightRadius));
		drawable.addState(new int[] {android.R.attr.state_pressed}, corners(shape(context, shapeRes, 0, pressed), leftRadius, rightRadius));
		drawable.addState(new int[0], corners(shape(context, shapeRes, 0, normal), leftRadius, rightRadius));
		return drawable;
	}

	/**
	 * Radii are x/y pairs clockwise from top-left, so both left corners take left and both right
	 * corners take right.
	 */
	private static Drawable corners(Drawable shape, int left, int right) {
		((GradientDrawable) shape).setCornerRadii(new float[] {left, left, right, right, right, right, left, left});
		return shape;
	}

	private static Drawable shape(Context context, int shapeRes, int radius, int color) {
		// mutate gives this copy its own state, so recolouring it does not change other drawables
		// loaded from the same resource; the cast requires shapeRes to be a shape drawable.
		GradientDrawable shape = (GradientDrawable) context.getResources().getDrawable(shapeRes).mutate();
		shape.setColor(color);
		shape.setCornerRadius(radius);
		return shape;
	}

	/** 图片按钮: 平时 normalRes, 按下 pressedRes */
	public static void setImageButtonSelector(Context context, ImageButton button, int normalRes, int pressedRes) {
		button.setImageDrawable(createSelector(context.getResources().getDrawable(normalRes),
				context.getResources().getDrawable(pressedRes)));
	}
}
