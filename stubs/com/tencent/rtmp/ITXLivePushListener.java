// Stand-in for Tencent LiteAV's pusher listener (com.tencent.rtmp).
package com.tencent.rtmp;

import android.os.Bundle;

/**
 * 推流事件回调 (腾讯云直播 SDK 替身).
 */
public interface ITXLivePushListener {

	void onPushEvent(int event, Bundle param);

	void onNetStatus(Bundle status);
}
