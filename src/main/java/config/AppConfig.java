package config;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;

import router.ActivityRouter;
import android.content.Context;
import com.tuita.sdk.AppNameProvider;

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
	/** 应用名 */
	public static final String appName = ActivityRouter.appName;
	/** 需先登录时的提示 */
	public static final String loginTip = ActivityRouter.getString(R.string.login_tip);

	private AppConfig() {
	}

	/** 网页支付模式: 支付结果以广播交给网页; 本应用在页内处理支付结果, 不是网页支付模式 */
	public static boolean isWebPayMode() {
		return false;
	}

	/** 成都商报版 (字符串资源 config_is_cdsb 为 "true"): 网页用 CDSBWebSrcActivity 打开 */
	public static boolean isCdsb() {
		// Only "true", in any case, gives true; a missing or other value gives false.
		return Boolean.parseBoolean(ActivityRouter.getString(R.string.config_is_cdsb));
	}

	/** 本应用是搜悦主应用 (而非子应用) */
	public static boolean isSouyue() {
		return true;
	}

	/** 本应用是基于搜悦的子应用 */
	public static boolean isSubApp() {
		return false;
	}

	/** 独立的单圈应用 (退出圈子即关闭圈首页); 本应用不是 */
	public static boolean isStandaloneApp() {
		return false;
	}

	/** 应用的包名 */
	public static String getPackageName() {
		// Returns the same value as getAppPackageName.
		return com.veldania.souyue.MainApplication.getInstance().getPackageName();
	}

	/** 详情页隐藏评论区 */
	public static boolean isCommentHidden() {
		return false;
	}

	/** 本应用的包名 */
	public static String getAppPackageName() {
		return MainApplication.getInstance().getPackageName();
	}

	/** 云版 (按云端配置生成的应用); 本应用不是 */
	public static boolean isCloudEdition() {
		return false;
	}

	/** 分享与统计用的应用名 (pfAppName) */
	public static String getAppName(Context context) {
		return AppNameProvider.getAppName(context);
	}
}
