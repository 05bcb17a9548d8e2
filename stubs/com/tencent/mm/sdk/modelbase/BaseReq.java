// Stand-in for the WeChat SDK's request base class; the real SDK is not part of this build.
package com.tencent.mm.sdk.modelbase;

/**
 * 发给微信的请求 (微信 SDK 替身).
 */
public abstract class BaseReq {

	/** 请求标识, 原样带回到回应中 */
	public String transaction;

	/** 请求类型, 如 2 为发送消息 */
	public abstract int getType();
}
