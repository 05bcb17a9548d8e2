// Stand-in for the WeChat SDK's API interface; the real SDK is not part of this build.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 微信接口 (微信 SDK 替身).
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	/** 本机是否装有微信 */
	boolean isWXAppInstalled();

	/** 把请求交给微信; 微信的回应送到应用的 .wxapi.WXEntryActivity (支付请求送到 .wxapi.WXPayEntryActivity) */
	boolean sendReq(BaseReq req);

	/** 从微信启动的页面的 Intent 中取出回应交给 handler; Intent 中没有回应时为 false */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
