// Stand-in for Tencent LiteAV's video view (com.tencent.rtmp.ui); no video is decoded here, so it shows nothing.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 播放 / 推流画面 (腾讯云直播 SDK 替身): 一块空白区域.
 */
public class TXCloudVideoView extends FrameLayout {

	public TXCloudVideoView(Context context) {
		super(context);
	}

	public TXCloudVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
