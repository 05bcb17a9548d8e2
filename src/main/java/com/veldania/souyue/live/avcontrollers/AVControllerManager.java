/*
 * Single process-wide holder of the audio/video room. enterRoom creates an AVRoomMulti, and
 * exitRoom and stopContext drop it and clear the shown ids. The view methods keep an ordered list
 * of at most four member ids with no duplicates. destroy discards the instance so the next
 * getInstance builds a new one, while references callers already hold still point at the old
 * object.
 */
package com.veldania.souyue.live.avcontrollers;

import com.tencent.av.sdk.AVRoomMulti;

import java.util.ArrayList;

/**
 * 音视频房间的画面管理 (单例): 进房后的 AVRoomMulti, 自己与其他成员的画面 (最多 4 路), 摄像头旋转角度.
 */
public final class AVControllerManager {

	private static final int MAX_VIEWS = 4;
	private static AVControllerManager instance;

	private AVRoomMulti room;
	private String selfIdentifier;
	/** 正在显示画面的成员 id, 第 0 路是主画面 */
	private final ArrayList<String> videoIds = new ArrayList<String>();
	private int rotation;
	private boolean paused;

	private AVControllerManager() {
	}

	public static synchronized AVControllerManager getInstance() {
		if (instance == null) {
			instance = new AVControllerManager();
		}
		return instance;
	}

	/** 进入音视频房间 (HostStatusHelper 调用) */
	public void enterRoom() {
		room = new AVRoomMulti();
	}

	/** 退出音视频房间 */
	public void exitRoom() {
		room = null;
		videoIds.clear();
	}

	/** 没有进房时为 null */
	public AVRoomMulti getAVRoom() {
		return room;
	}

	public void resume() {
		paused = false;
	}

	public void pause() {
		paused = true;
	}

	public void clearViews() {
		videoIds.clear();
	}

	public void stopContext() {
		exitRoom();
	}

	public void destroy() {
		synchronized (AVControllerManager.class) {
			instance = null;
		}
	}

	public void closeMemberView(String id) {
		videoIds.remove(id);
	}

	public void setSelfIdentifier(String id) {
		selfIdentifier = id;
	}

	public void setLocalHasVideo(boolean hasVideo, String id) {
		setRemoteHasVideo(hasVideo, id, 1);
	}

	/** 显示 / 关闭 id 的画面; 主播的画面放在第 0 路 */
	public void setRemoteHasVideo(boolean hasVideo, String id, int videoSrcType) {
		// Removing drops the id wherever it sits and shifts later entries down one slot. Adding
		// appends to the end, and an id already listed or a fifth id is ignored; e.g. with [a, b,
		// c, d] shown, showing e changes nothing.
		if (!hasVideo) {
			videoIds.remove(id);
		} else if (!videoIds.contains(id) && videoIds.size() < MAX_VIEWS) {
			videoIds.add(id);
		}
	}

	/** 摄像头画面的旋转角度 */
	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	/** 从第 start 路起第一路空闲画面的序号, 都占满时为 -1 */
	public int getIdleViewIndex(int start) {
		// Example: with 2 ids shown, start 0 gives 2 and start 3 gives 3; with 4 shown the result
		// is -1 whatever start is.
		return videoIds.size() < MAX_VIEWS ? Math.max(start, videoIds.size()) : -1;
	}
}
