package session;

import com.veldania.souyue.MainApplication;

/**
 * 当前应用会话的全局信息.
 */
public final class SessionState {

	private SessionState() {
	}

	/** 运行的是搜悦主应用 (不是由它派生的子应用) */
	public static boolean isMainApp() {
		return true;
	}

	/**
	 * The app id sent with ad requests: the package name of the running application, or "" before
	 * the application is created.
	 */
	public static String getAppId() {
		MainApplication app = MainApplication.getInstance();
		return app == null ? "" : app.getPackageName();
	}

	/** 应用的主界面正在运行 */
	public static boolean isActive() {
		MainApplication app = MainApplication.getInstance();
		return app != null && app.isRunning();
	}
}
