/*
 * Reads screen dimensions from a context's display metrics.
 */
package screen;

import android.content.Context;

/**
 * 屏幕尺寸.
 */
public final class ScreenUtil {

	private ScreenUtil() {
	}

	/** 屏幕宽度 (像素) */
	public static int getScreenWidth(Context context) {
		// Gives the width in pixels for the current orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
