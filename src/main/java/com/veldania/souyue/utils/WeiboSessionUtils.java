/*
 * Reads and clears a Weibo OAuth token that is kept as two string preferences: the token text and
 * its expiry time.
 */
package com.veldania.souyue.utils;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存在偏好中的微博授权令牌.
 */
public final class WeiboSessionUtils {

	private static final String KEY_TOKEN = "weibo_token";
	private static final String KEY_EXPIRES = "weibo_expires_time";

	private WeiboSessionUtils() {
	}

	/** 保存的令牌; 没有保存时为空令牌 (无效) */
	public static Oauth2AccessToken getSession(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(SharedPrefs.getInstance().getString(KEY_TOKEN, ""));
		try {
			// The expiry is stored as text. A missing key yields "0", and text that does not parse
			// also falls back to 0.
			token.setExpiresTime(Long.parseLong(SharedPrefs.getInstance().getString(KEY_EXPIRES, "0")));
		} catch (NumberFormatException e) {
			token.setExpiresTime(0);
		}
		return token;
	}

	/** 删除保存的令牌 */
	public static void clearSession(Context context) {
		// Putting null removes each key, so the next getSession returns an empty token with expiry
		// 0.
		SharedPrefs.getInstance().putString(KEY_TOKEN, null);
		SharedPrefs.getInstance().putString(KEY_EXPIRES, null);
	}
}
