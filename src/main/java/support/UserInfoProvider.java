package support;

import android.os.Build;

import com.tuita.sdk.AppNameProvider;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import session.SessionState;

/**
 * 直播模块取主应用的用户信息.
 */
public final class UserInfoProvider {

	private UserInfoProvider() {
	}

	private static User user() {
		return UserManager.getInstance().getUser();
	}

	public static String getUserId() {
		return UserManager.getInstance().getUserId();
	}

	public static String getToken() {
		return UserManager.getInstance().getToken();
	}

	public static String getNickname() {
		return user().name();
	}

	public static String getAvatar() {
		return user().image();
	}

	/** 用户在本平台的 openId: 用户 id */
	public static String getOpenId() {
		return getUserId();
	}

	/** 运营方 id: 应用名 */
	public static String getOpId() {
		return AppNameProvider.getAppName(MainApplication.getInstance());
	}

	public static String getAppId() {
		return SessionState.getAppId();
	}

	public static String getAppModel() {
		return Build.MODEL;
	}

	/** 支付参数的加密密钥: 用户 token */
	public static String getEncryptKey() {
		return getToken();
	}
}
