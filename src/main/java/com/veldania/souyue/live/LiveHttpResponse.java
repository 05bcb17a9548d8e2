/*
 * Lazily created singleton; getInstance is synchronized, so concurrent callers share one object.
 * Commands the module runs itself act directly: pause and resume go to the AV controller manager,
 * while stop and exit broadcast ACTION_LIVE_EXIT. Work that belongs to the host goes to the
 * listener registered last, and is skipped silently while none is registered.
 */
package com.veldania.souyue.live;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import android.content.Intent;

import com.veldania.souyue.R;

import com.veldania.souyue.live.avcontrollers.AVControllerManager;
import com.veldania.souyue.live.model.LiveShareInfo;
import com.veldania.souyue.live.model.LiveTokenInfo;

/**
 * 直播模块对宿主的接口 (单例): 宿主经 ZSLiveService 发来的开播、结束、暂停、恢复、退出命令在这里执行;
 * 模块要宿主做的事 (开播、分享、取登录凭证、打开直播间...) 交给登记的 LiveRoomListener.
 */
public final class LiveHttpResponse {

	/** 直播间收到后退出 (LiveActivity / LiveMeetingActivity 的广播) */
	static final String ACTION_LIVE_EXIT = "com.veldania.souyue.liveACTION_LIVE_EXIT";

	private static LiveHttpResponse instance;

	/**
	 * The single host listener; a later registerListener call replaces an earlier one.
	 */
	private LiveRoomListener listener;

	private LiveHttpResponse() {
	}

	public static synchronized LiveHttpResponse getInstance() {
		if (instance == null) {
			instance = new LiveHttpResponse();
		}
		return instance;
	}

	/** 进入兴趣圈 srpId 的直播: 本构建中还没有圈子直播页, 提示暂不支持 */
	public void enterLive(Context context, String srpId, String keyword) {
		Toast.makeText(context, R.string.notsupported, Toast.LENGTH_SHORT).show();
	}

	/** 直播搜索: 打开主应用的搜索页 */
	public void openSearch(Activity activity) {
		activity.startActivity(new Intent(activity, com.veldania.souyue.activity.SearchActivity.class));
	}

	public void registerListener(LiveRoomListener listener) {
		this.listener = listener;
	}

	/** 开播: 交给宿主开始开播流程 */
	public void startLive(Context context) {
		if (listener != null) {
			listener.startLive(context);
		}
	}

	/** 结束直播: 关掉正在进行的直播间 */
	public void stopLive(Context context) {
		exitLive(context);
	}

	public void pauseLive(Context context) {
		AVControllerManager.getInstance().pause();
	}

	public void resumeLive(Context context) {
		AVControllerManager.getInstance().resume();
	}

	/** 退出直播间 */
	public void exitLive(Context context) {
		Intent intent = new Intent(ACTION_LIVE_EXIT);
		// Setting the package keeps the broadcast inside this app, so only its own live rooms
		// receive the exit action.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/** 释放: 不再通知宿主 */
	public static synchronized void release(Context context) {
		// Only the static reference is cleared; the next getInstance builds a fresh object with no
		// listener, so the host must register again.
		instance = null;
	}

	/** 宿主为直播模块做的事 */
	public interface LiveRoomListener {

		void startLive(Context context);

		boolean isRecording();

		void shareLive(LiveShareInfo shareInfo);

		LiveTokenInfo getTokenInfo();

		boolean openLiveRoom(Context context, String url, String title, boolean isSecret);

		boolean sendBody(String body);

		boolean joinRoom(Context context, long userId);
	}
}
