/*
 * Uses the same start and release handshake as MiniVideoPlayer: start only marks the player as
 * started, and release calls onClosed once per start when a listener is set. Nothing here calls
 * onInterrupted or onPaused.
 */
package com.veldania.souyue.video;

import android.app.Activity;

/**
 * 列表视频的全屏播放器. 本构建没有播放内核 (ijk), 它不显示画面; 关闭时告诉 listener.
 */
public class VideoPlayer {

	/** 播放被打断、暂停或关闭 */
	public interface Listener {
		void onInterrupted();

		void onPaused();

		void onClosed();
	}

	private Listener listener;
	private boolean started;

	/** 在 activity 里播放 */
	public VideoPlayer(Activity activity) {
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void start() {
		started = true;
	}

	/** 停止并关闭 */
	public void release() {
		if (started && listener != null) {
			started = false;
			listener.onClosed();
		}
	}
}
