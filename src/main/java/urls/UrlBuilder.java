/*
 * Builds the shared query string appname, version and token, reading the current user's token
 * again on each call.
 */
package urls;

import android.content.Context;

import com.veldania.souyue.net.AppVersion;
import com.veldania.souyue.utils.UserManager;

/**
 * 请求的公共参数: 应用名、版本与用户 token, 拼成查询串.
 */
public final class UrlBuilder {

	private UrlBuilder() {
	}

	public static String build(Context context) {
		return "appname=" + AppVersion.appName + "&version=" + AppVersion.getAppVersion() + "&token="
				+ UserManager.getInstance().getToken();
	}
}
