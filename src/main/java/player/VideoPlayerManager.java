/*
 * Keeps the Activity it was created with and has no other behavior.
 */
package player;

import android.app.Activity;

/**
 * 视频播放管理; 直播结束页只创建它, 不播放.
 */
public class VideoPlayerManager {

	private final Activity activity;

	public VideoPlayerManager(Activity activity) {
		this.activity = activity;
	}
}
