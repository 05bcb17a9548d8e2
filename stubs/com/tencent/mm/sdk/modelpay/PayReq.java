// Stand-in for the WeChat SDK's pay request; the real SDK is not part of this build.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 微信支付请求 (微信 SDK 替身): 服务器签好的预支付参数.
 */
public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;

	/** 5 为支付 */
	@Override
	public int getType() {
		return 5;
	}
}
