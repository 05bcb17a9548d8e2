package config;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;

import router.ActivityRouter;

/**
 * 应用配置: 第三方分享平台的应用标识, 取自字符串资源.
 */
public final class AppConfig {

	/** 新浪微博 app key */
	public static final String weiboAppKey = ActivityRouter.getString(R.string.SINA_CONSUMER_KEY);
	/** 新浪微博授权回调地址 */
	public static final String weiboRedirectUrl = ActivityRouter.getString(R.string.SINA_REDIRECT_URL);
	/** 微信 app id */
	public static final String weChatAppId = ActivityRouter.getString(R.string.WX_APP_ID);

	private AppConfig() {
	}

	/** 本应用的包名 */
	public static String getAppPackageName() {
		return MainApplication.getInstance().getPackageName();
	}
}
