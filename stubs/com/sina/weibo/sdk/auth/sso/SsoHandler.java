// Stand-in for the Sina Weibo SDK's sign-in handler; there is no Weibo here, so authorization is always cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * 微博授权 (微博 SDK 替身): 本机没有微博客户端与授权服务, 授权一律报告已取消.
 */
public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	/** 授权: 报告已取消 */
	public void authorize(WeiboAuthListener listener) {
		listener.onCancel();
	}
}
