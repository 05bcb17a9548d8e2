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

	/** 当前用户是登录用户 (userType "1") 而不是游客 */
	public static boolean isLoggedIn() {
		return "1".equals(UserManager.getInstance().getUser().userType());
	}

	/** 去登录, 登录页以 requestCode 返回 (登录是替身: NavigationUtils 报告已取消) */
	public static void toLogin(Activity activity, int requestCode) {
		NavigationUtils.openLogin(activity);
	}
}
