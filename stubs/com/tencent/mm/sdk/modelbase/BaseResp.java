// Stand-in for the WeChat SDK's response class; the real SDK is not part of this build.
package com.tencent.mm.sdk.modelbase;

/**
 * 微信对请求的回应 (微信 SDK 替身).
 */
public class BaseResp {

	/** 回应码 */
	public interface ErrCode {
		int ERR_OK = 0;
		/**
		 * Only two codes here; the real SDK also defines others, such as ERR_AUTH_DENIED.
		 */
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String transaction;
	private final int type;

	public BaseResp(int type) {
		this.type = type;
	}

	/** 所回应请求的类型 */
	public int getType() {
		return type;
	}
}
