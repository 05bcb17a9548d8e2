package login;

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
}
