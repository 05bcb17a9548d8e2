/*
 * Appends the code in parentheses unless it is 1; for example, code 5 gives tip(5).
 */
package support;

import android.content.Context;

/**
 * 直播出错的提示文字: 错误码不是 1 (成功 / 无码) 时附在提示后面.
 */
public final class LiveErrorTips {

	private LiveErrorTips() {
	}

	public static String getTips(Context context, String tip, int code) {
		return code == 1 ? tip : tip + "(" + code + ")";
	}
}
