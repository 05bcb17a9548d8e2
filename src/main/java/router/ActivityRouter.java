/*
 * Holds app-wide strings and the main activity class. The static fields read resources when the
 * class loads.
 */
package router;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.net.AppVersion;
import com.veldania.souyue.activity.MainActivity;

/**
 * 应用级的名称与字符串资源.
 */
public final class ActivityRouter {

	/** 应用名 */
	public static final String appName = getString(R.string.app_name);
	/** 分享前确认框 (view.ConfirmDialog) 的确认语 */
	public static final String CONFIRM_MODE = getString(R.string.confirm_share);

	/**
	 * The constructor is private, so this class is only used through its static members.
	 */
	private ActivityRouter() {
	}

	public static String getString(int resId) {
		// Needs the MainApplication instance, so any static field built from this fails if the
		// class loads before the application is created.
		return MainApplication.getInstance().getString(resId);
	}

	/** 分享到兴趣圈前的确认语 */
	public static final String shareConfirmMessage = getString(R.string.share_to_circle_confirm);

	/** 站内地址的公共参数, 以 & 结尾 */
	public static String getUrlSuffix() {
		// For example, an appName of "x" gives "&appname=x&", ready for more parameters to follow.
		return "&appname=" + AppVersion.appName + "&";
	}

	/** 主界面 */
	public static Class<?> getMainClass() {
		return MainActivity.class;
	}
}
