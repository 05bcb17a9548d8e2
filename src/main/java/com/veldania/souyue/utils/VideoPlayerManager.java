package com.veldania.souyue.utils;

/**
 * 视频播放管理; ActionCallback 是播放页上的一个操作 (推荐帖子、赞评论...).
 */
public class VideoPlayerManager {

	/** 用户做了这个操作 */
	public interface ActionCallback {
		void onAction();
	}
}
