package login;

import android.app.Activity;

import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.utils.UserManager;

/**
 * 登录状态.
 */
public final class LoginChecker {

	private LoginChecker() {
	}

	/** 登录, 结果以 requestCode 回到 activity (登录服务的替身: 报告已取消) */
	public static void login(Activity activity, int requestCode) {
		NavigationUtils.openLogin(activity);
	}

	/** 当前用户是登录用户 (userType "1") 而不是游客 */
	public static boolean isLoggedIn() {
		return "1".equals(UserManager.getInstance().getUser().userType());
	}
}
