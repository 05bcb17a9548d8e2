package callback;

/**
 * 进出直播房间 (音视频房间与 IM 群) 的结果 (HostStatusHelper 回调).
 */
public interface LiveRoomCallback {

	/** 进入房间; idStatus 1 是主播 */
	void enterRoomComplete(int idStatus, boolean succ);

	/**
	 * Result of leaving the audio/video room; idStatus is as in enterRoomComplete.
	 */
	void quiteRoomComplete(int idStatus, boolean succ);

	/** 加入了房间的 IM 群 */
	void enterIMRoomComplete(int idStatus, boolean succ);

	void quiteIMRoomComplete(int idStatus, boolean succ);

	void memberJoinLive(String[] ids);

	void memberQuiteLive(String[] ids);

	/** 进房时已在发视频的成员 */
	void alreadyInLive(String[] ids);

	/**
	 * Entering the room failed with this error code.
	 */
	void enterRoomFiled(int error);

	void leaveRoom(boolean succ);
}
