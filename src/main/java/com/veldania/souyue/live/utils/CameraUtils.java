/*
 * Picks the camera preview size that best matches the screen. It compares long/short side ratios,
 * and among sizes whose ratio gap is within 0.1 of the best it prefers the one whose short side is
 * closest to the screen's short side.
 */
package com.veldania.souyue.live.utils;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * 摄像头预览尺寸: 选与屏幕 (竖屏) 宽高比最接近、短边最接近屏幕宽度的预览尺寸.
 */
public final class CameraUtils {

	private CameraUtils() {
	}

	/** 屏幕尺寸 (像素), 写进 point 并返回它 */
	public static Point getScreenSize(Activity activity, Point point) {
		activity.getWindowManager().getDefaultDisplay().getSize(point);
		return point;
	}

	/** 摄像头的尺寸是横屏的 (宽 > 高), 与屏幕的长边 / 短边比较 */
	public static Camera.Size getOptimalPreviewSize(Activity activity, List<Camera.Size> sizes) {
		Point screen = getScreenSize(activity, new Point());
		int longSide = Math.max(screen.x, screen.y);
		int shortSide = Math.min(screen.x, screen.y);
		double ratio = longSide / (double) shortSide;
		Camera.Size best = null;
		double bestRatioDiff = Double.MAX_VALUE;
		int bestSideDiff = Integer.MAX_VALUE;
		// Returns null when sizes is empty. A later size replaces the current best only if its
		// ratio gap is more than 0.1 smaller, or within 0.1 with a closer short side.
		for (Camera.Size size : sizes) {
			double ratioDiff = Math.abs(Math.max(size.width, size.height) / (double) Math.min(size.width, size.height) - ratio);
			int sideDiff = Math.abs(Math.min(size.width, size.height) - shortSide);
			// 宽高比相差 0.1 以内时看短边
			if (best == null || ratioDiff < bestRatioDiff - 0.1
					|| (Math.abs(ratioDiff - bestRatioDiff) <= 0.1 && sideDiff < bestSideDiff)) {
				best = size;
				bestRatioDiff = ratioDiff;
				bestSideDiff = sideDiff;
			}
		}
		return best;
	}
}
