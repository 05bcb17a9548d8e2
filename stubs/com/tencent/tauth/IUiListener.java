// Stand-in for the Tencent Open SDK's result listener; the real SDK is not part of this build.
package com.tencent.tauth;

/**
 * 分享结果 (QQ 互联 SDK 替身).
 */
public interface IUiListener {

	void onComplete(Object response);

	/**
	 * Has no onError, unlike the listener of the Tencent Open SDK.
	 */
	void onCancel();
}
