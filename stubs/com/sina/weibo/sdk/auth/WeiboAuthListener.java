// Stand-in for the Sina Weibo SDK's authorization listener; the real SDK is not part of this build.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * 微博授权结果 (微博 SDK 替身).
 */
public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onCancel();
}
