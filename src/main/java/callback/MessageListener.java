/*
 * Callbacks through which the live room's IM group messages and commands reach the room view:
 * member traffic, chat and system text, likes, silencing and admin changes, gifts, video and
 * invitation changes, recording and network quality. The last two members have empty default
 * bodies, so an implementer overrides them only when it handles meeting-style lives.
 */
package callback;

import com.veldania.souyue.live.model.GiftWithUerInfo;
import com.veldania.souyue.live.model.LiveMeetMsgInfo;
import com.veldania.souyue.live.model.LiveSilenceAndAdminMsgInfo;
import com.veldania.souyue.live.model.RewordVeldaNiaBi;
import com.veldania.souyue.live.model.SynchronizeInfo;

import java.util.List;

/**
 * 直播间 IM 群里的消息与命令 (ImPresenter 回调).
 */
public interface MessageListener {

	void memberJoin(String id, String nickname, String headPic);

	void memberQuit(String id, String nickname);

	void readyToQuit();

	void hostLeave(String id, String nickname);

	void hostBack(String id, String nickname);

	/** 文字消息 */
	void refreshText(String id, String text, String nickname);

	/** 系统消息; type 1 提示一行, 2 关注提示 */
	void refreshInfoText(String id, String text, String nickname, int type);

	void refreshThumbUp(String id, String nickname, boolean first);

	void setSilence(boolean succ);

	void setAdmin(boolean succ, int role);

	/**
	 * Same signature as MeetingStateListener.synchronizeInfo, so a class implementing both
	 * interfaces serves both with one method.
	 */
	void synchronizeInfo(SynchronizeInfo info);

	void followHost(String id, String nickname);

	void doFollowHost();

	void memberSilence(String nickname);

	void memberAdmin(LiveSilenceAndAdminMsgInfo info);

	void rewordVeldaNiaBi(RewordVeldaNiaBi reword);

	void receiveGift(boolean showGift, GiftWithUerInfo gift);

	void showVideoView(boolean isHost, String id);

	void refreshUI(String id);

	void cancelInviteView(String id);

	void showInviteDialog();

	void hideInviteDialog();

	void stopStreamSucc();

	void startRecordCallback(boolean succ);

	void stopRecordCallback(boolean succ, List<String> files);

	/**
	 * Matches LiveRoomView.forceEnd exactly, so one method satisfies both interfaces when a class
	 * implements them together.
	 */
	void forceEnd(boolean showEnd);

	/** 网络质量差 (3 最差) */
	void lossRateHigh(int level);

	/** 会议直播的留言 (群命令 18) */
	default void refreshMeetMsgInfoText(String id, String nickname, String headPic, LiveMeetMsgInfo msg, int type) {
	}

	/** 会议直播的状态变化 (群命令 19): 2 重新拉取房间, 其余交给播放器 */
	default void onStateChange(int type, String reason) {
	}
}
