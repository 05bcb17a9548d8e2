/*
 * Abstract base for floating-heart animators, with AnimParams as the shared set of tuning values;
 * BezierAnimator is one subclass that reads these params.
 */
package com.veldania.souyue.live.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * 飘心动画: start 把一颗心加进父布局并让它飘走, 结束后移除.
 */
public abstract class AnimController {

	public abstract void start(View child, ViewGroup parent);

	/** 动画参数 (像素 / 毫秒) */
	public static class AnimParams {
		public int initX;
		public int initY;
		public int xRand;
		public int animLength;
		public int animLengthRand;
		public int bezierFactor;
		public int startOffset;
		public int heartHeight;
		public int heartWidth;
		public int animDuration;
	}
}
