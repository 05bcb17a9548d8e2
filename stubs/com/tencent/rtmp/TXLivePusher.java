// Stand-in for Tencent LiteAV's pusher (com.tencent.rtmp); there is no camera here and nothing is sent, events come from the url it is given.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 推流器 (腾讯云直播 SDK 替身). startPusher 拒绝不是 rtmp 的地址 (返回 -1), 否则在主线程报告推流开始.
 */
public class TXLivePusher {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private ITXLivePushListener listener;
	private boolean pushing;

	public TXLivePusher(Context context) {
	}

	public void setPushListener(ITXLivePushListener listener) {
		this.listener = listener;
	}

	/**
	 * Empty here; the real pusher shows the camera preview in the view.
	 */
	public void startCameraPreview(TXCloudVideoView view) {
	}

	public void stopCameraPreview(boolean clearLastFrame) {
	}

	public int startPusher(String url) {
		if (url == null || !url.startsWith("rtmp://")) {
			return -1;
		}
		pushing = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (pushing && listener != null) {
					listener.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, new Bundle());
				}
			}
		});
		return 0;
	}

	public void stopPusher() {
		pushing = false;
		handler.removeCallbacksAndMessages(null);
	}

	public void switchCamera() {
	}

	/** 后置摄像头才有闪光灯; 替身没有摄像头, 报告成功 */
	public boolean turnOnFlashLight(boolean enable) {
		return true;
	}
}
