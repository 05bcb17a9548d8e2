package com.veldania.souyue.utils;

/**
 * 视频播放管理; ActionCallback 是播放页上的一个操作 (推荐帖子、赞评论...).
 */
public class VideoPlayerManager {

	/** 计数到 0 时 */
	public interface DoneCallback {
		void onDone();
	}

	private int count;
	private DoneCallback doneCallback;

	/** 等 count 件事都完成后调用 callback (一次) */
	public VideoPlayerManager(int count, DoneCallback callback) {
		this.count = count;
		this.doneCallback = callback;
	}

	/**
	 * Replaces the count without calling the callback, even when the new count is 0.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public boolean isDone() {
		return count <= 0;
	}

	/** 完成一件; 最后一件完成时调用 callback */
	public void countDown() {
		// The count > 0 guard stops extra calls once it reaches 0: the count never goes negative
		// and the callback never fires twice. A manager created with count 0 never fires from
		// here.
		if (count > 0 && --count == 0 && doneCallback != null) {
			doneCallback.onDone();
		}
	}

	/** 用户做了这个操作 */
	public interface ActionCallback {
		void onAction();
	}
}
