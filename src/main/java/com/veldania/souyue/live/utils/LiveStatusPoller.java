/*
 * Sends a heartbeat for the current live session on a background Timer, first after 10 s and then
 * every 5 s, and ends the room when the server reports it gone. Each tick does work only while the
 * active flag is set, and that flag starts false, so callers need getInstance, then start, then
 * resume. pause stops the requests without stopping the timer, and destroy cancels the timer and
 * clears the singleton. The request carries live id, host id and room number from the shared
 * CurLiveInfo plus the listener's getSecond(). A response status of 101 calls
 * listener.forceEnd(true).
 */
package com.veldania.souyue.live.utils;

import android.content.Context;
import android.text.TextUtils;

import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.req.HeartRequest;
import com.veldania.souyue.live.net.resp.LiveStatusResp;

import java.util.Timer;
import java.util.TimerTask;

import com.veldania.souyue.live.net.RequestManager;
import callback.LiveRoomView;

/**
 * 心跳响应，如果群组已解散，强制关闭直播间。
 */
public class LiveStatusPoller {
	private static final String TAG = LiveStatusPoller.class.getName();
	private Context context;
	private Timer timer;
	private PollTask pollTask;
	private LiveRoomView listener;
	private static LiveStatusPoller instance;
	private boolean active;

	private LiveStatusPoller(Context context, LiveRoomView listener) {
		super();
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Only the first call's context and listener are kept; later calls ignore their arguments
	 * until destroy clears the instance.
	 */
	public static LiveStatusPoller getInstance(Context context, LiveRoomView listener) {
		if (instance == null) {
			instance = new LiveStatusPoller(context, listener);
		}
		return instance;
	}

	public final void pause() {
		active = false;
	}

	public final void resume() {
		active = true;
	}

	public final void destroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (pollTask != null) {
			pollTask.cancel();
			pollTask = null;
		}
		if (instance != null) {
			this.listener = null;
			instance = null;
		}
	}

	public final void start() {
		// The null checks make a second start a no-op, so one poller never runs two timers.
		if (pollTask == null && timer == null) {
			// 传入true表示定时器以后台线程运行。这样就不会妨碍程序结束了。
			timer = new Timer(true);
			pollTask = new PollTask();
			// The delay and the period are in milliseconds: 10,000 before the first tick, then
			// 5,000 between ticks.
			timer.schedule(pollTask, 10 * 1000, 5 * 1000);
		}
	}

	// 定时轮询任务
	private final class PollTask extends TimerTask {
		@Override
		public final void run() {
			if (active) {
				// 直播ID为空时从缓存恢复
				if (TextUtils.isEmpty(CurLiveInfo.getLiveId())) {
					// An empty live id is reloaded from the cache before the request is built, so
					// the heartbeat still has an id after the in-memory value is lost.
					CurLiveInfo.getCache(context);
				}
				HeartRequest heartRequest = new HeartRequest(1001, new HttpCallback() {
					@Override
					public void onHttpResponse(BaseRequest baseRequest) {
						LiveStatusResp resp = (LiveStatusResp) baseRequest.getResponse();
						if (resp != null && resp.getStatus() == 101) {
							if (listener != null) {
								SxbLog.i(TAG, "心跳强制解散房间");
								listener.forceEnd(true);
							}
						}
					}

					@Override
					public void onHttpError(BaseRequest httpResponse) {
					}
				});
				heartRequest.putHeartParams(CurLiveInfo.getLiveId(),
						CurLiveInfo.getHostID(),
						CurLiveInfo.getRoomNum(),
						listener.getSecond());
				RequestManager.getInstance().sendRequest(context, heartRequest);
			}
		}
	}
}
