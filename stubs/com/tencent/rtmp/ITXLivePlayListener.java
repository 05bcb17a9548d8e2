// Stand-in for Tencent LiteAV's player listener (com.tencent.rtmp).
package com.tencent.rtmp;

import android.os.Bundle;

/**
 * 播放事件回调 (腾讯云直播 SDK 替身).
 */
public interface ITXLivePlayListener {

	void onPlayEvent(int event, Bundle param);

	void onNetStatus(Bundle status);
}
