package callback;

/**
 * 心跳 (LiveStatusPoller) 的对象: 报告已直播秒数, 房间解散时被强制结束.
 */
public interface LiveRoomView {

	/**
	 * Called by the heartbeat when the room has been dissolved.
	 */
	void forceEnd(boolean showEnd);

	long getSecond();
}
