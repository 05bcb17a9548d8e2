/*
 * Static helpers for login state: isLoggedIn compares the current user's type with "1", and login
 * opens LoginActivity for a result under the caller's request code.
 */
package login;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.utils.UserManager;

/**
 * 登录状态.
 */
public final class LoginChecker {

	private LoginChecker() {
	}

	/** 当前用户是登录用户 (userType "1") 而不是游客 */
	public static boolean isLoggedIn() {
		// Calling equals on the literal keeps this null-safe, so a null user type counts as not
		// logged in.
		return "1".equals(UserManager.getInstance().getUser().userType());
	}

	/** 去登录 (登录页的结果以 requestCode 返回; 登录服务是替身, 总是取消) */
	public static void login(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
	}
}
