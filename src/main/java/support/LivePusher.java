/*
 * Drives camera preview and live push through a TXLivePusher, and reports the live session to the
 * server over HTTP. requestPushUrl asks for the push address, and its reply goes to
 * PushEventListener.getPushUrl. startPush opens the preview and starts pushing to a given address.
 * When the SDK first reports push begin, a start request is sent and a self-reposting one-second
 * tick on the main thread begins counting wallTime. stopPush clears the pushing flag and all
 * pending ticks, so a later begin event sends the start request again and resumes counting from
 * the current wallTime.
 */
package support;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.RequestManager;
import com.veldania.souyue.live.net.req.LiveStartRequest;
import com.veldania.souyue.live.net.req.LiveStopRequest;
import com.veldania.souyue.live.net.req.PgcInfoRequest;
import com.veldania.souyue.live.net.resp.LivePushUrlResp;
import com.veldania.souyue.live.utils.ToastUtils;

import java.util.Locale;

import callback.PushEventListener;

/**
 * 推流: 取预告的推流地址, 打开摄像头预览并推流; 推流开始后向服务端开播, 每秒报告已推流的秒数;
 * endLive 向服务端结束直播.
 */
public class LivePusher implements ITXLivePushListener, HttpCallback {

	private final Context context;
	private final TXCloudVideoView videoView;
	private final TXLivePusher pusher;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PushEventListener listener;
	/**
	 * Flash state as last confirmed by the SDK; it flips only when turnOnFlashLight succeeds.
	 */
	private boolean flashOn;
	/**
	 * Seconds pushed so far; set by syncTime and raised by one on each tick.
	 */
	private long wallTime;
	/**
	 * Set on the first push begin event so that repeated begin events neither resend the start
	 * request nor post a second tick; reset only by stopPush.
	 */
	private boolean pushing;

	public LivePusher(Context context, TXCloudVideoView videoView) {
		this.context = context;
		this.videoView = videoView;
		pusher = new TXLivePusher(context);
		pusher.setPushListener(this);
	}

	/** 推流前的准备 (替身 SDK 不需要) */
	public static void prepare() {
	}

	/** 秒数显示成 时:分:秒 */
	public static String formatTime(long seconds) {
		// Example: 3725 gives 01:02:05 (3725/3600 = 1, 3725/60 = 62 and 62%60 = 2, 3725%60 = 5);
		// hours are not wrapped, so 360000 seconds prints 100:00:00.
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	public void setListener(PushEventListener listener) {
		this.listener = listener;
	}

	/** 取预告的推流地址, 结果交给 PushEventListener.getPushUrl */
	public void requestPushUrl(int foreShowId) {
		// Id 10034 is what onHttpResponse and onHttpError match to recognise this reply.
		PgcInfoRequest request = new PgcInfoRequest(10034, this);
		request.putPgcInfoParams(MySelfInfo.getInstance().getId(),
				String.valueOf(foreShowId));
		RequestManager.getInstance().sendRequest(context, request);
	}

	public void startPush(String url) {
		pusher.startCameraPreview(videoView);
		// The preview opened above stays on when this fails; only a toast is shown and the
		// listener is not told.
		if (pusher.startPusher(url) != 0) {
			ToastUtils.show(context, R.string.live_push_url_invalid);
		}
	}

	public void stopPush() {
		pushing = false;
		// Removing every callback on this handler cancels the pending tick, which would otherwise
		// keep reposting itself each second.
		handler.removeCallbacksAndMessages(null);
		pusher.stopPusher();
		pusher.stopCameraPreview(true);
	}

	/** 结束直播; type 是结束类型, msg 是说明 */
	public void endLive(int foreShowId, int type, String msg) {
		LiveStopRequest request = new LiveStopRequest(1003, this);
		request.putStopParams(CurLiveInfo.getLiveId(), MySelfInfo.getInstance().getId(),
				CurLiveInfo.getRoomNum());
		RequestManager.getInstance().sendRequest(context, request);
	}

	public void switchCamera() {
		pusher.switchCamera();
	}

	/** 开关闪光灯, 返回开关后的状态 */
	public boolean toggleFlash() {
		// Example: with flashOn false this asks for the flash on; if the SDK returns false the
		// state stays false and false is returned.
		if (pusher.turnOnFlashLight(!flashOn)) {
			flashOn = !flashOn;
		}
		return flashOn;
	}

	/** 以服务端的已直播秒数为准 */
	public void syncTime(long seconds) {
		// The next tick continues from this value, so syncing 120 makes the next reported time
		// 121.
		wallTime = seconds;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
		stopPush();
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			wallTime++;
			if (listener != null) {
				listener.updateWallTime(wallTime);
			}
			// Reposts itself, so the count runs until stopPush clears the handler.
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public void onPushEvent(int event, Bundle param) {
		if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN && !pushing) {
			pushing = true;
			LiveStartRequest request = new LiveStartRequest(1002, this);
			request.setStartParams(CurLiveInfo.getLiveId(), MySelfInfo.getInstance().getId(),
					CurLiveInfo.getRoomNum());
			RequestManager.getInstance().sendRequest(context, request);
			handler.postDelayed(tick, 1000);
			if (listener != null) {
				listener.pushHasStart();
			}
		} else if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
			ToastUtils.show(context, R.string.live_push_disconnect);
			if (listener != null) {
				listener.finishPush();
			}
		}
	}

	@Override
	public void onNetStatus(Bundle status) {
	}

	@Override
	public void onHttpResponse(BaseRequest request) {
		// Only the push address reply is acted on; replies to the start (1002) and stop (1003)
		// requests are not handled here.
		if (request.getRequestId() == 10034 && listener != null) {
			LivePushUrlResp resp = (LivePushUrlResp) request.getResponse();
			listener.getPushUrl(resp.getLiveId(), resp.getRoomId(), resp.getPushUrl());
		}
	}

	@Override
	public void onHttpError(BaseRequest request) {
		// A failed address lookup ends the push flow through finishPush; errors on the start and
		// stop requests are not reported.
		if (request.getRequestId() == 10034) {
			ToastUtils.show(context, R.string.live_push_url_failed);
			if (listener != null) {
				listener.finishPush();
			}
		}
	}
}
