package callback;

/**
 * 推流器 (LivePusher) 的回调.
 */
public interface PushEventListener {

	/** 拿到了推流地址 */
	void getPushUrl(String liveId, int roomNum, String rtmpUrl);

	/** 已推流的秒数 */
	void updateWallTime(long seconds);

	/**
	 * Called when pushing ends.
	 */
	void finishPush();

	/**
	 * Called once the stream push has begun.
	 */
	void pushHasStart();
}
