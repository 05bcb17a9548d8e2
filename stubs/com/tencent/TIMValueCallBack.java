// Stand-in for the Tencent IM SDK (com.tencent, IMSDK): a result callback with a value.
package com.tencent;

/**
 * 带返回值的操作结果回调 (腾讯云通信 SDK 替身).
 */
public interface TIMValueCallBack<T> {

	void onError(int code, String desc);

	void onSuccess(T value);
}
