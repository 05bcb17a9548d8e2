package com.veldania.souyue.video;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 列表视频共用的播放器 (单例). mediaPlayer 在播放开始前为 null.
 */
public final class VideoPlayerManager {

	private static VideoPlayerManager instance;

	public MediaPlayer mediaPlayer;

	private VideoPlayerManager() {
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized VideoPlayerManager getInstance(Context context) {
		if (instance == null) {
			instance = new VideoPlayerManager();
		}
		return instance;
	}

	/** 播放到的位置, 毫秒; 没有播放器时为 0 */
	public long getCurrentPosition() {
		// MediaPlayer reports the position as an int in milliseconds, which is widened to long
		// here.
		return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
	}
}
