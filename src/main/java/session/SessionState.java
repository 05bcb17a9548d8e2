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
		// Before the application exists this gives "" instead of a package name.
		return app == null ? "" : app.getPackageName();
	}

	/** 上次 isLoginChanged 时的用户 */
	private static String lastUserId;

	/** 从上次询问到现在, 登录的用户变了 (第一次询问时记下当前用户, 返回 false) */
	public static synchronized boolean isLoginChanged() {
		String userId = com.veldania.souyue.utils.UserManager.getInstance().getUserId();
		// While the stored user is null the answer is false, so a change away from a null user id
		// is not reported. Each change is reported to one caller only.
		boolean changed = lastUserId != null && !lastUserId.equals(userId);
		lastUserId = userId;
		return changed;
	}

	/** 应用的主界面正在运行 */
	public static boolean isActive() {
		MainApplication app = MainApplication.getInstance();
		// False while no application instance exists.
		return app != null && app.isRunning();
	}
}
