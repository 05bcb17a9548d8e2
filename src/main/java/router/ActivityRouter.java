package router;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;

/**
 * 应用级的名称与字符串资源.
 */
public final class ActivityRouter {

	/** 应用名 */
	public static final String appName = getString(R.string.app_name);
	/** 分享到搜悦圈前的确认 */
	public static final String confirmTitle = getString(R.string.share_circle_confirm);

	private ActivityRouter() {
	}

	public static String getString(int resId) {
		return MainApplication.getInstance().getString(resId);
	}
}
