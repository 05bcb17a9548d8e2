// Stand-in for Tencent LiteAV's player (com.tencent.rtmp); nothing is decoded or shown, events come from the url it is given.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 播放器 (腾讯云直播 SDK 替身). startPlay 拒绝不是 rtmp/http(s) 的地址 (返回 -1); 否则在主线程报告开始播放,
 * 点播类型之后每秒报告一次进度 (秒, 从 seek 的位置起). pause 停住进度, stopPlay 停止一切回调.
 */
public class TXLivePlayer {

	public static final int PLAY_TYPE_LIVE_RTMP = 0;
	public static final int PLAY_TYPE_LIVE_FLV = 1;
	public static final int PLAY_TYPE_VOD_FLV = 2;
	public static final int PLAY_TYPE_VOD_HLS = 3;
	public static final int PLAY_TYPE_VOD_MP4 = 4;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private ITXLivePlayListener listener;
	private boolean vod;
	private boolean playing;
	private boolean paused;
	private int position;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (playing && !paused) {
				Bundle param = new Bundle();
				param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, position);
				report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, param);
				position++;
				handler.postDelayed(this, 1000);
			}
		}
	};

	public TXLivePlayer(Context context) {
	}

	/**
	 * In this stub the view is ignored and nothing is drawn into it, whereas the real player
	 * renders the video into the view it is given.
	 */
	public void setPlayerView(TXCloudVideoView view) {
	}

	public void setPlayListener(ITXLivePlayListener listener) {
		this.listener = listener;
	}

	public void enableHardwareDecode(boolean enable) {
	}

	public int startPlay(String url, int type) {
		stopPlay(true);
		if (url == null || !(url.startsWith("rtmp://") || url.startsWith("http://") || url.startsWith("https://"))) {
			return -1;
		}
		vod = type >= PLAY_TYPE_VOD_FLV;
		playing = true;
		paused = false;
		position = 0;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (playing) {
					report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
					if (vod) {
						tick.run();
					}
				}
			}
		});
		return 0;
	}

	public int seek(int seconds) {
		// In this stub, seeking only changes the number the next progress report starts from; no
		// media is read, unlike the real player, which seeks the stream.
		position = seconds;
		return 0;
	}

	public void pause() {
		paused = true;
		handler.removeCallbacks(tick);
	}

	public void resume() {
		if (playing && paused) {
			paused = false;
			if (vod) {
				tick.run();
			}
		}
	}

	public int stopPlay(boolean clearLastFrame) {
		playing = false;
		handler.removeCallbacksAndMessages(null);
		return 0;
	}

	private void report(int event, Bundle param) {
		if (listener != null) {
			listener.onPlayEvent(event, param);
		}
	}
}
