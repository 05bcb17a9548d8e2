/*
 * Records only whether start was called. release fires onClosed once per start, and only when a
 * listener is set.
 */
package com.veldania.souyue.video;

import android.app.Activity;

/**
 * 列表视频的小窗播放器. 本构建没有播放内核 (ijk), 它不显示画面; 关闭时告诉 listener.
 */
public class MiniVideoPlayer {

	public interface Listener {
		void onClosed();
	}

	private Listener listener;
	private boolean started;

	/** 在 activity 里播放 */
	public MiniVideoPlayer(Activity activity) {
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void start() {
		started = true;
	}

	public void release() {
		// Without a listener, release leaves started true, so a listener set later still gets
		// onClosed.
		if (started && listener != null) {
			started = false;
			listener.onClosed();
		}
	}
}
