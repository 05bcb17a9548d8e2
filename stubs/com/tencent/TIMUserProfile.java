// Stand-in for the Tencent IM SDK (com.tencent, IMSDK): a user's profile.
package com.tencent;

/**
 * 用户资料 (腾讯云通信 SDK 替身).
 */
public class TIMUserProfile {

	final String identifier;
	String nickName = "";
	String faceUrl = "";

	TIMUserProfile(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getNickName() {
		return nickName;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	/** 备注名: 替身里没有好友关系, 为空 */
	public String getRemark() {
		return "";
	}
}
