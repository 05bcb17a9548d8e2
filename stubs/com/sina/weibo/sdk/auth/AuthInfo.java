// Stand-in for the Sina Weibo SDK's app registration info; the real SDK is not part of this build.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * 微博应用信息 (微博 SDK 替身): app key 与授权回调地址.
 */
public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
