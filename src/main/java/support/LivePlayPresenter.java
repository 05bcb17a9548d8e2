/*
 * Drives one meeting room's player from its room info. setRoomInfo picks a countdown, a live
 * stream or a replay through the view; play and playReplay share start() and one lazily made
 * player. A replay is a list of recorded segments joined into one timeline. replayBase holds the
 * time before the current segment, so seek-bar positions and player progress convert by
 * subtracting or adding it, and a finished segment starts the next. For paid rooms, tryTick counts
 * the trial down once a second and stops playback at zero.
 */
package support;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.LiveInfoJson;
import com.veldania.souyue.live.net.resp.LiveGetRoomInfo;
import com.veldania.souyue.live.net.resp.LiveReviewStatusResp;
import com.veldania.souyue.live.utils.LiveCacheUtils;

import java.util.List;
import java.util.Locale;

import listener.LiveEventListener;

/**
 * 会议直播的播放: 按房间状态倒计时 (未开始)、播直播流 (直播中) 或播回放 (已结束); 付费直播未购票时
 * 只能试看 tryTime 秒, 之后停下并请购票. 还管着画面上的播放 / 暂停、旋转、留言开关和回放进度条.
 */
public class LivePlayPresenter implements ITXLivePlayListener {

	/** 1 直播, 2 回放 */
	public int playMode;
	/** 1 直播, 2 回放 (房间的类型) */
	public int videoType;
	/** 被 stopPlay 停下 */
	public boolean stopped;

	private final LiveEventListener view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private TXLivePlayer player;
	private LiveInfoJson record;
	private boolean hostOnly;
	private boolean commitOpen = true;
	private boolean paid;
	/**
	 * Pause chosen with the play button. onStop leaves it alone, and start clears it.
	 */
	private boolean pausedByUser;
	/**
	 * Pause made by onStop, undone by the next onResume.
	 */
	private boolean pausedByStop;
	/**
	 * Segment now playing; replayBase is the summed span of the segments before it.
	 */
	private int replayIndex;
	private int replayBase;
	/**
	 * Offset inside a new segment, applied when it reports play begin; 0 means none.
	 */
	private int pendingSeek;
	/**
	 * Trial time left, refilled from the record each time canWatch runs.
	 */
	private int tryLeft;

	public LivePlayPresenter(LiveEventListener view, String foreshowId) {
		this.view = view;
		view.getStartBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePause();
			}
		});
		view.getRotateBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LivePlayPresenter.this.view.rotate();
			}
		});
		view.getCommitBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commitOpen = !commitOpen;
				LivePlayPresenter.this.view.toggleCommitState(commitOpen);
			}
		});
		view.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (playMode == 2 && player != null) {
					int progress = seekBar.getProgress();
					List<LiveReviewStatusResp.RecordUrl> urls = record.getLiveRecordUrl();
					int index = 0;
					int base = 0;
					// Walks the segments to find the one holding progress. Example: spans 30, 40
					// and 50 with progress 75. 75 is not below 30, nor below 70, so index is 2,
					// base is 70 and the offset is 5. The last segment takes any progress past the
					// earlier ones.
					while (index + 1 < urls.size()) {
						// Spans arrive as strings and are trimmed; a non-numeric span throws
						// NumberFormatException.
						int span = Integer.parseInt(urls.get(index).getTimeSpan().trim());
						if (progress < base + span) {
							break;
						}
						base += span;
						index++;
					}
					// In the same segment, seek in place. Otherwise the new segment starts and its
					// offset waits for play begin, unless playback was stopped.
					if (index == replayIndex) {
						player.seek(progress - replayBase);
					} else if (!stopped) {
						replayIndex = index;
						replayBase = base;
						pendingSeek = progress - base;
						start(urls.get(index).getUrl(), TXLivePlayer.PLAY_TYPE_VOD_MP4);
					}
				}
			}
		});
	}

	/** 房间信息到了: 决定倒计时、直播还是回放 */
	public void setRoomInfo(LiveGetRoomInfo info) {
		record = info.getRecord();
		if (record == null) {
			return;
		}
		Activity ctx = view.getCtx();
		// Stores the device clock under this cache key whenever room info arrives.
		LiveCacheUtils.putLong(ctx, "SP_SERVER_TIME", System.currentTimeMillis());
		if (record.getLiveStatus() == 1) {
			videoType = 1;
			view.setVideoControlType(1);
			if (canWatch()) {
				view.changeToPlaying(record.getPlayUrl(), 1);
			}
		} else if (record.getLiveStatus() == 2) {
			List<LiveReviewStatusResp.RecordUrl> urls = record.getLiveRecordUrl();
			if (urls != null && !urls.isEmpty()) {
				videoType = 2;
				view.setVideoControlType(2);
				if (canWatch()) {
					view.changeToPlayReplay();
				}
			} else {
				view.changeToPause(ctx.getString(R.string.live_meeting_ended));
			}
		} else {
			// Neither live (1) nor ended (2), so the countdown is begin time minus the server's
			// current time, independent of the device clock.
			view.changeToWait(record.getBeginTime() - record.getServerCurrentTime());
		}
	}

	/** 不用付费, 或还能试看 */
	private boolean canWatch() {
		if (!needPay()) {
			return true;
		}
		// Refilled on every call, so each call restarts the full trial.
		tryLeft = record.getTryTime();
		if (tryLeft <= 0) {
			view.setBigPlayerBtnState(true, 0);
			return false;
		}
		// The first tick runs at once and shows the full trial time.
		handler.post(tryTick);
		return true;
	}

	private final Runnable tryTick = new Runnable() {
		@Override
		public void run() {
			// Paying during the trial ends the countdown on the next tick without stopping
			// playback.
			if (!needPay()) {
				view.setTryTime(false, "");
				return;
			}
			// Example: a trial of 3 shows 00:03, 00:02 and 00:01 a second apart; the fourth tick
			// stops playback and asks for payment.
			if (tryLeft <= 0) {
				view.setTryTime(false, "");
				stopPlay();
				view.setBigPlayerBtnState(true, 0);
				view.showPayDialog();
				return;
			}
			view.setTryTime(true, time(tryLeft));
			tryLeft--;
			handler.postDelayed(this, 1000);
		}
	};

	private static String time(int seconds) {
		// For example, 125 becomes 02:05; minutes are not wrapped into hours.
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	public void play(String url, int posLive) {
		playMode = 1;
		start(url, url != null && url.startsWith("rtmp://") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP
				: TXLivePlayer.PLAY_TYPE_LIVE_FLV);
		view.changeTo(posLive);
	}

	public void playReplay() {
		playMode = 2;
		replayIndex = 0;
		replayBase = 0;
		pendingSeek = 0;
		int total = 0;
		for (LiveReviewStatusResp.RecordUrl url : record.getLiveRecordUrl()) {
			total += Integer.parseInt(url.getTimeSpan().trim());
		}
		// The summed spans set the seek-bar range, and playback always begins with the first
		// segment.
		view.getSeekBar().setMax(total);
		view.setTotalDuration(time(total));
		start(record.getLiveRecordUrl().get(0).getUrl(), TXLivePlayer.PLAY_TYPE_VOD_MP4);
	}

	private void start(String url, int type) {
		// One player is reused for every url. The listener is set again each time because stopPlay
		// removes it.
		if (player == null) {
			player = new TXLivePlayer(view.getCtx());
			player.setPlayerView(view.getVideoView());
		}
		player.setPlayListener(this);
		stopped = false;
		pausedByUser = false;
		view.setSmallLoading();
		// A non-zero return means playback did not start, so the error view is shown.
		if (player.startPlay(url, type) != 0) {
			view.onStartPlayError();
			view.changeToVideoError(View.VISIBLE);
		}
	}

	private void togglePause() {
		// Does nothing before the first start or after stopPlay.
		if (player == null || stopped) {
			return;
		}
		if (pausedByUser) {
			player.resume();
			view.onPlayStateChange(0);
		} else {
			player.pause();
			view.onPlayStateChange(1);
		}
		pausedByUser = !pausedByUser;
	}

	/** 1 倒计时结束等主播开播, 其余是主播暂停 / 中断, reason 为说明 */
	public void changeState(int state, String reason) {
		if (reason == null) {
			reason = view.getCtx().getString(state == 1 ? R.string.live_meeting_soon : R.string.live_meeting_paused);
		}
		view.changeToPause(reason);
	}

	public void stopPlay() {
		stopped = true;
		handler.removeCallbacks(tryTick);
		if (player != null) {
			// Removing the listener first keeps the stopping player's events out of onPlayEvent.
			player.setPlayListener(null);
			player.stopPlay(true);
		}
	}

	/** 购票后或被停下后继续播放 */
	public void resumePlay() {
		if (record == null) {
			return;
		}
		view.setBigPlayerBtnState(false, 0);
		// Restarts the kind of content setRoomInfo chose; videoType 0 (countdown) does nothing.
		if (videoType == 2) {
			view.changeToPlayReplay();
		} else if (videoType == 1) {
			view.changeToPlaying(record.getPlayUrl(), 1);
		}
	}

	public void release() {
		stopPlay();
		handler.removeCallbacksAndMessages(null);
	}

	public void onStop() {
		// Only a running player that the user has not paused is paused here, so onResume never
		// undoes the user's pause.
		if (player != null && !stopped && !pausedByUser) {
			player.pause();
			pausedByStop = true;
		}
	}

	public void onResume() {
		if (pausedByStop && player != null) {
			player.resume();
		}
		pausedByStop = false;
	}

	public boolean isHostOnly() {
		return hostOnly;
	}

	public void setHostOnly(boolean hostOnly) {
		this.hostOnly = hostOnly;
	}

	/** 横屏时留言是否显示 */
	public boolean isCommitOpen() {
		return commitOpen;
	}

	/** 付费直播且还没有观看权限 */
	public boolean needPay() {
		// Live mode 3 with view authority other than 1 needs payment until setPaid(true).
		return record != null && record.getLiveMode() == 3 && record.getViewAuthority() != 1 && !paid;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** 直播简介 */
	public void showDescription(Activity activity) {
		if (record != null) {
			new AlertDialog.Builder(activity).setTitle(record.getTitle()).setMessage(record.getBrief())
					.setPositiveButton(android.R.string.ok, null).show();
		}
	}

	@Override
	public void onPlayEvent(int event, Bundle param) {
		if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
			view.removeSmallLoading();
			view.onPlayStateChange(0);
			// Applies the offset saved by a cross-segment seek once the new segment is playing.
			if (pendingSeek > 0 && player != null) {
				player.seek(pendingSeek);
			}
			pendingSeek = 0;
		} else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS && playMode == 2) {
			// Player progress counts within the segment; adding replayBase gives the position on
			// the whole timeline.
			int position = replayBase + param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
			view.getSeekBar().setProgress(position);
			view.setCurrentDuration(time(position));
		} else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
			List<LiveReviewStatusResp.RecordUrl> urls = record.getLiveRecordUrl();
			// In a replay, the next segment starts with replayBase advanced by the finished span.
			// The last segment, or the end of a live stream, reports state 2.
			if (playMode == 2 && replayIndex + 1 < urls.size()) {
				replayBase += Integer.parseInt(urls.get(replayIndex).getTimeSpan().trim());
				replayIndex++;
				start(urls.get(replayIndex).getUrl(), TXLivePlayer.PLAY_TYPE_VOD_MP4);
			} else {
				view.onPlayStateChange(2);
			}
		} else if (event < 0) {
			view.changeToVideoError(View.VISIBLE);
			view.onPlayStateChange(1);
		}
	}

	@Override
	public void onNetStatus(Bundle status) {
	}
}
