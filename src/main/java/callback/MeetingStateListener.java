package callback;

import com.veldania.souyue.live.model.SynchronizeInfo;

/**
 * 会议推流时房间里的变化 (CommentManager 回调).
 */
public interface MeetingStateListener {

	/**
	 * memberCount is the room's member count after the change.
	 */
	void doMemberIn(int memberCount);

	void synchronizeInfo(SynchronizeInfo info);

	/** 被强制结束; reason 0 超时, 1 后台结束 */
	void forceEndLive(int reason);
}
