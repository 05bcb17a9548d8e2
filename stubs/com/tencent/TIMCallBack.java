// Stand-in for the Tencent IM SDK (com.tencent, IMSDK): a result callback.
package com.tencent;

/**
 * 操作结果回调 (腾讯云通信 SDK 替身).
 */
public interface TIMCallBack {

	void onError(int code, String desc);

	void onSuccess();
}
