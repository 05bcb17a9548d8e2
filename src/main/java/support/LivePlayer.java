/*
 * Wraps a TXLivePlayer that plays a live stream into the given video view, and closes the screen
 * through PlayerEventListener.finishActivity when the address is refused or playback ends or
 * fails. init must run before startPlay and the lifecycle methods, since they all use the player
 * it creates. onDestroy detaches this listener before stopping, so events raised while stopping
 * are not delivered.
 */
package support;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.utils.ToastUtils;

import callback.PlayerEventListener;

/**
 * 拉流播放 (rtmp 或 flv 直播流): 地址不能播、播放出错或结束时提示并让界面关闭.
 */
public class LivePlayer implements ITXLivePlayListener {

	private final Activity activity;
	private final TXCloudVideoView videoView;
	private final PlayerEventListener listener;
	private TXLivePlayer player;

	public LivePlayer(Activity activity, TXCloudVideoView videoView, PlayerEventListener listener) {
		this.activity = activity;
		this.videoView = videoView;
		this.listener = listener;
	}

	public void init() {
		player = new TXLivePlayer(activity);
		player.setPlayerView(videoView);
		player.setPlayListener(this);
	}

	public void startPlay(String url) {
		int type = url != null && url.startsWith("rtmp://") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP
				: TXLivePlayer.PLAY_TYPE_LIVE_FLV;
		// A nonzero return means the SDK refused the address before any event arrives, so the
		// screen is closed here.
		if (player.startPlay(url, type) != 0) {
			ToastUtils.show(activity, R.string.live_play_url_invalid);
			listener.finishActivity();
		}
	}

	public void onResume() {
		player.resume();
	}

	public void onPause() {
		player.pause();
	}

	public void onDestroy() {
		player.setPlayListener(null);
		player.stopPlay(true);
	}

	@Override
	public void onPlayEvent(int event, Bundle param) {
		// Every negative event code counts as an error and gets the same toast and close as a
		// normal end.
		if (event == TXLiveConstants.PLAY_EVT_PLAY_END || event < 0) {
			ToastUtils.show(activity, R.string.live_play_end);
			listener.finishActivity();
		}
	}

	@Override
	public void onNetStatus(Bundle status) {
	}
}
