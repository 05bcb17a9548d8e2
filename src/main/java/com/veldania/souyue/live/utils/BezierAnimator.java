/*
 * Moves one heart view along a randomised cubic Bézier path. start attaches the view to the parent
 * and builds the path from AnimParams. A 0–1 ValueAnimator then runs, and each fraction picks a
 * point at that share of the measured path length, which sets the view's position and fading
 * alpha. The view is removed when the animator ends.
 */
package com.veldania.souyue.live.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * 沿三次贝塞尔曲线从底部往上飘的心, 边飘边变淡.
 */
public class BezierAnimator extends AnimController {

	private final AnimParams params;
	private final Random random = new Random();

	public BezierAnimator(AnimParams params) {
		this.params = params;
	}

	@Override
	public void start(final View child, final ViewGroup parent) {
		parent.addView(child, new RelativeLayout.LayoutParams(params.heartWidth, params.heartHeight));
		// Before layout the parent's height is 0, so animLength is used as the height to start
		// from.
		int height = parent.getHeight() > 0 ? parent.getHeight() : params.animLength;
		int startX = params.initX + params.startOffset;
		int startY = height - params.initY;
		// Clamped at 0 so the end point never passes the parent's top: startY 800, animLength 600
		// and a random 300 give 0 rather than -100.
		int endY = Math.max(0, startY - params.animLength - random.nextInt(params.animLengthRand + 1));
		// Keeps the control-point division from dividing by zero when bezierFactor is 0 or
		// negative.
		int factor = Math.max(1, params.bezierFactor);
		Path path = new Path();
		path.moveTo(startX, startY);
		path.cubicTo(startX + random.nextInt(params.xRand + 1) - params.xRand / 2, startY - (startY - endY) / factor,
				startX + random.nextInt(params.xRand + 1) - params.xRand / 2, endY + (startY - endY) / factor,
				startX + random.nextInt(params.xRand + 1) - params.xRand / 2, endY);
		final PathMeasure measure = new PathMeasure(path, false);
		final float[] point = new float[2];
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(params.animDuration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = (Float) animation.getAnimatedValue();
				measure.getPosTan(measure.getLength() * fraction, point, null);
				child.setX(point[0]);
				child.setY(point[1]);
				child.setAlpha(1f - fraction);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				parent.removeView(child);
			}
		});
		animator.start();
	}
}
