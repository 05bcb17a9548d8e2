/*
 * Tracks whether this client is in the live room. enterRoom enters the audio/video room, sets
 * inRoom and posts both completion callbacks to the main thread. Viewers also get a broadcast
 * carrying the host id. quitRoom acts only after an enterRoom; for the host it also sends a
 * stop-live request before leaving the room. release drops the callback and any post that has not
 * yet run, so a pending completion never reaches a closed screen.
 */
package support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.avcontrollers.AVControllerManager;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.RequestManager;
import com.veldania.souyue.live.net.req.LiveStopRequest;

import java.util.ArrayList;

import callback.LiveRoomCallback;

/**
 * 进出直播房间: enterRoom 进音视频房间和 IM 群, 在主线程依次回调 enterRoomComplete 与
 * enterIMRoomComplete (状态 1 主播, 0 观众), 观众还会收到主播画面已打开的广播; quitRoom 退出房间,
 * 主播退出时向服务端结束直播.
 */
public class HostStatusHelper implements HttpCallback {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LiveRoomCallback callback;
	/**
	 * Set by enterRoom and cleared by quitRoom, so a repeated quitRoom, or one with no prior
	 * enter, does nothing.
	 */
	private boolean inRoom;

	public HostStatusHelper(Context context, LiveRoomCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/** 发布直播页: 只用 relogin */
	public HostStatusHelper(Activity activity) {
		this(activity, null);
	}

	/** 创建直播时主播状态异常 (604): 退出旧的直播 IM 登录, 进直播间时重新登录 */
	public void relogin() {
		LiveAccount.logout(context);
	}

	public void enterRoom() {
		AVControllerManager.getInstance().enterRoom();
		inRoom = true;
		// The role is read once before the post, so both callbacks and the broadcast see the same
		// status.
		final int status = LiveAccount.isHost() ? 1 : 0;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Both steps are always reported as successful, the room step first and the IM
				// room step second.
				if (callback != null) {
					callback.enterRoomComplete(status, true);
				}
				if (callback != null) {
					callback.enterIMRoomComplete(status, true);
				}
				if (status == 0) {
					// 观众进房: 主播的画面已在房间里
					ArrayList<String> ids = new ArrayList<String>();
					ids.add(CurLiveInfo.getHostID());
					Intent intent = new Intent("com.veldania.souyue.live.ACTION_CAMERA_OPEN_IN_LIVE");
					// Restricting the broadcast to this app's package keeps it from reaching other
					// apps.
					intent.setPackage(context.getPackageName());
					intent.putStringArrayListExtra("ids", ids);
					context.sendBroadcast(intent);
				}
			}
		});
	}

	public void quitRoom() {
		if (!inRoom) {
			return;
		}
		inRoom = false;
		if (LiveAccount.isHost()) {
			LiveStopRequest request = new LiveStopRequest(1003, this);
			request.putStopParams(CurLiveInfo.getLiveId(), MySelfInfo.getInstance().getId(), CurLiveInfo.getRoomNum());
			RequestManager.getInstance().sendRequest(context, request);
		}
		AVControllerManager.getInstance().exitRoom();
	}

	/** 画面层就绪: 通知直播间可以打开摄像头 */
	public void initVideoLayer(View videoLayer) {
		Intent intent = new Intent("com.veldania.souyue.live.ACTION_SURFACE_CREATED");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public void release() {
		callback = null;
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onHttpResponse(BaseRequest request) {
	}

	@Override
	public void onHttpError(BaseRequest request) {
	}
}
