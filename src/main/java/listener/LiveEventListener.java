/*
 * Callbacks and view accessors that a live meeting playback screen exposes to the presenter
 * driving it. They cover state switches (playing, replay, waiting, paused, video error), the video
 * view, seek bar and control buttons, duration text and loading indicators, rotation, and pay and
 * trial prompts. The interface holds no logic; each implementation decides how every state is
 * drawn.
 */
package listener;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 会议直播的播放界面 (LivePlayPresenter 驱动它).
 */
public interface LiveEventListener {

	/** 直播中: 播放 url; posLive 是底部要翻到的页 */
	void changeToPlaying(String url, int posLive);

	void changeToPlayReplay();

	/** 未开始: 倒计时 countdownTime 毫秒 */
	void changeToWait(long countdownTime);

	void changeToPause(String info);

	void changeToVideoError(int imgVisibility);

	String getLiveId();

	View getVideoCountrollerView();

	View getVideoContainerView();

	void exitWithMsg(String msg);

	void onStartPlayError();

	TextView getForecastBtn();

	ImageView getCommitBtn();

	void toggleCommitState(boolean open);

	TXCloudVideoView getVideoView();

	/** 0 播放中, 其他为停止 / 缓冲 */
	void onPlayStateChange(int state);

	int getRotateState();

	void rotate();

	Activity getCtx();

	SeekBar getSeekBar();

	View getStartBtn();

	View getRotateBtn();

	void setCurrentDuration(String time);

	void setTotalDuration(String time);

	void setSmallLoading();

	void removeSmallLoading();

	/** 1 直播, 2 回放 */
	void setVideoControlType(int type);

	void setBigPlayerBtnState(boolean hidden, int drawableId);

	void changeTo(int position);

	void showPayDialog();

	void setTryTime(boolean visible, String time);
}
