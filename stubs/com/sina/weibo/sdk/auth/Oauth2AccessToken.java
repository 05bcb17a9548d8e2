// Stand-in for the Sina Weibo SDK's access token; the real SDK is not part of this build.
package com.sina.weibo.sdk.auth;

/**
 * 微博授权令牌 (微博 SDK 替身): 令牌与过期时间.
 */
public class Oauth2AccessToken {

	private String token = "";
	private long expiresTime;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token == null ? "" : token;
	}

	/** 过期时刻, 毫秒 */
	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	/** 有令牌且未过期 */
	public boolean isSessionValid() {
		return token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}
}
