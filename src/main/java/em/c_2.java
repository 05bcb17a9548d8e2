package em;

import android.content.Context;

/**
 * 屏幕尺寸 (obfuscated name kept by its caller).
 */
public final class c_2 {

	private c_2() {
	}

	/** 屏幕宽度 (px) */
	public static int a(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
