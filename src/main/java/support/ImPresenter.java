/*
 * Connects one live room's IM group to the screen. Outgoing commands are JSON objects with
 * userAction and actionParam, sent as UTF-8 custom elements. They go to the group, or to a single
 * user for C2C. The target group is groupId, or the current chat room id when no channel is
 * joined. Incoming messages are kept only if they belong to groupId. Text elements go to
 * refreshText, and custom elements are parsed and routed by handleCommand. Joins are either
 * forwarded at once or, with the LiveView constructor, queued for getNewMembers to drain.
 */
package support;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVRoomMulti;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.avcontrollers.AVControllerManager;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.GiftWithUerInfo;
import com.veldania.souyue.live.model.LiveMeetMsgInfo;
import com.veldania.souyue.live.model.LiveSilenceAndAdminMsgInfo;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.model.SynchronizeInfo;
import com.veldania.souyue.live.utils.SxbLog;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import callback.LiveRoomCallback;
import callback.LiveView;
import callback.MessageListener;

/**
 * 直播间的 IM 群: 发文字、留言和群命令 (自定义消息 {"userAction", "actionParam"}), 收到的消息按命令交给
 * MessageListener. 群命令: 1 进房, 2 离开, 3 点赞, 9 首次点赞, 4 主播暂离, 5 主播回来, 6 主播结束直播,
 * 7 禁言 / 管理员, 8 关注主播, 10 礼物, 11 同步房间状态, 18 会议留言. 自己发出的进出、点赞、关注、禁言和主播暂离
 * 界面已就地显示, 回来的那份不再处理. 互动直播间 (LiveView) 的新观众攒起来由 getNewMembers 分批取走.
 */
public class ImPresenter implements TIMMessageListener {

	static final int CMD_JOIN = 1;
	static final int CMD_QUIT = 2;
	static final int CMD_HEART = 3;
	static final int CMD_HOST_LEAVE = 4;
	static final int CMD_HOST_BACK = 5;
	static final int CMD_HOST_EXIT = 6;
	static final int CMD_ADMIN = 7;
	static final int CMD_FOLLOW = 8;
	static final int CMD_FIRST_HEART = 9;
	static final int CMD_GIFT = 10;
	static final int CMD_SYNC = 11;
	static final int CMD_MEET_MSG = 18;

	private static final String TAG = ImPresenter.class.getSimpleName();
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final Activity activity;
	private final MessageListener listener;
	private final LiveRoomCallback roomCallback;
	/**
	 * True only for the LiveView constructor; it decides whether joins are queued or forwarded at
	 * once.
	 */
	private final boolean batchJoins;
	/**
	 * Shared with callers of getNewMembers; every access holds this list's lock.
	 */
	private final ArrayList<MemberInfo> newMembers = new ArrayList<MemberInfo>();
	private final Gson gson = new Gson();
	/**
	 * Null until joinChannel and again after exitRoom. While it is null, onNewMessages drops every
	 * message.
	 */
	private String groupId;
	private boolean listening;
	/**
	 * Set by pause and cleared by resume, so only a resume that follows a pause sends the
	 * host-back command.
	 */
	private boolean paused;
	private boolean frontCamera;
	/**
	 * Starts empty, so getLastMsgId returns an empty string until a meeting message arrives.
	 */
	private String lastMsgId = "";

	public ImPresenter(Activity activity, LiveView liveView) {
		this(activity, liveView, liveView, true);
	}

	public ImPresenter(Activity activity, MessageListener listener, LiveRoomCallback roomCallback) {
		this(activity, listener, roomCallback, false);
	}

	private ImPresenter(Activity activity, MessageListener listener, LiveRoomCallback roomCallback, boolean batchJoins) {
		this.activity = activity;
		this.listener = listener;
		this.roomCallback = roomCallback;
		this.batchJoins = batchJoins;
	}

	/** 开始接收消息 (可重复调用) */
	public void init() {
		// The flag keeps repeated init or joinChannel calls from adding this listener again.
		if (!listening) {
			TIMManager.getInstance().addMessageListener(this);
			listening = true;
		}
	}

	/** 加入直播间的 IM 群, 开始接收群消息 */
	public void joinChannel(String groupId) {
		this.groupId = groupId;
		init();
	}

	public void setGroupId(String groupId) {
		joinChannel(groupId);
	}

	/** 主播回到直播间时通知观众 */
	public void resume() {
		if (paused && LiveAccount.isHost()) {
			sendGroupCommand(CMD_HOST_BACK, "");
		}
		// Cleared for every account, so a viewer's pause and resume never send anything.
		paused = false;
	}

	/** 主播离开直播间 (切到后台) 时通知观众 */
	public void pause() {
		paused = true;
		// Only a host with a joined group tells viewers that it is leaving.
		if (LiveAccount.isHost() && groupId != null) {
			sendGroupCommand(CMD_HOST_LEAVE, "");
		}
	}

	public void release() {
		if (listening) {
			TIMManager.getInstance().removeMessageListener(this);
			listening = false;
		}
	}

	/** 退出 IM 群; purpose 为主动退出时先告诉群里 (主播是结束直播, 观众是离开) */
	public void exitRoom(boolean purpose) {
		if (purpose && groupId != null) {
			// Sent before groupId is cleared, so the notice goes to this room's group rather than
			// the fallback.
			sendGroupCommand(LiveAccount.isHost() ? CMD_HOST_EXIT : CMD_QUIT, "");
		}
		release();
		groupId = null;
	}

	public void sendMessage(TIMMessage msg) {
		send(TIMConversationType.Group, group(), msg);
	}

	public void sendGroupCommand(int cmd, String param) {
		sendCommand(TIMConversationType.Group, group(), cmd, param);
	}

	/** 会议留言等带内容的群消息 */
	public void sendCustomMessage(int cmd, String data) {
		sendGroupCommand(cmd, data);
	}

	public void sendC2CCommand(int cmd, String param, String toUserId) {
		sendCommand(TIMConversationType.C2C, toUserId, cmd, param);
	}

	/** 开播时用前置 (true) 还是后置摄像头 */
	public void setCameraState(boolean front) {
		frontCamera = front;
	}

	/** 打开摄像头; 画面就绪后通知直播间显示自己的画面 */
	public void openCamera() {
		SxbLog.i(TAG, "openCamera front:" + frontCamera);
		ArrayList<String> ids = new ArrayList<String>();
		ids.add(MySelfInfo.getInstance().getId());
		Intent intent = new Intent("com.veldania.souyue.live.ACTION_CAMERA_OPEN_IN_LIVE");
		intent.setPackage(activity.getPackageName());
		intent.putStringArrayListExtra("ids", ids);
		activity.sendBroadcast(intent);
	}

	/** 摄像头对准 point 对焦 */
	public void focus(Point point) {
		SxbLog.i(TAG, "focus " + point);
	}

	/** 显示这些成员的画面; 画面出来后告诉直播间 */
	public void requestRemoteViews(ArrayList<String> ids) {
		for (String id : ids) {
			AVControllerManager.getInstance().setRemoteHasVideo(true, id, 1);
			listener.showVideoView(false, id);
		}
	}

	/** 上麦 / 下麦: 换音视频角色 */
	public void changeRole(boolean speaker, long authBits, String role) {
		AVRoomMulti room = AVControllerManager.getInstance().getAVRoom();
		if (room != null) {
			room.changeAVControlRole(role, new AVRoomMulti.ChangeAVControlRoleCompleteCallback() {
				@Override
				public void OnComplete(int result) {
					SxbLog.i(TAG, "changeRole " + result);
				}
			});
		}
	}

	/** 停止录制; 没有录下文件 */
	public void stopRecord() {
		listener.stopRecordCallback(true, new ArrayList<String>());
	}

	/** 上次取走以后新进来的观众 (可在计时线程调用) */
	public ArrayList<MemberInfo> getNewMembers() {
		// Copy and clear happen under one lock, so each concurrently added join lands in exactly
		// one batch, never lost or doubled.
		synchronized (newMembers) {
			ArrayList<MemberInfo> members = new ArrayList<MemberInfo>(newMembers);
			newMembers.clear();
			return members;
		}
	}

	/** 收到的最后一条留言的消息 id */
	public String getLastMsgId() {
		return lastMsgId;
	}

	private String group() {
		// Falls back to the current chat room id before joinChannel or after exitRoom.
		return groupId != null ? groupId : CurLiveInfo.getChatRoomId();
	}

	private static void sendCommand(TIMConversationType type, String peer, int cmd, String param) {
		JsonObject json = new JsonObject();
		// Example: command 3 with an empty param is sent as {"userAction":3,"actionParam":""}.
		json.addProperty("userAction", cmd);
		json.addProperty("actionParam", param);
		TIMCustomElem elem = new TIMCustomElem();
		elem.setData(json.toString().getBytes(UTF8));
		TIMMessage msg = new TIMMessage();
		msg.addElement(elem);
		send(type, peer, msg);
	}

	/** 礼物付款成功后告诉直播间 (GiftPanelHelper 调用) */
	static void sendGift(GiftWithUerInfo gift) {
		// Static, so it works without a presenter. The gift travels as Gson JSON in actionParam
		// and is parsed back in the CMD_GIFT case.
		sendCommand(TIMConversationType.Group, CurLiveInfo.getChatRoomId(), CMD_GIFT, new Gson().toJson(gift));
	}

	private static void send(TIMConversationType type, String peer, TIMMessage msg) {
		TIMManager.getInstance().getConversation(type, peer).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, String desc) {
				// Send failures are only logged; callers get no result and nothing is retried.
				SxbLog.e(TAG, "send failed " + code + " " + desc);
			}

			@Override
			public void onSuccess(TIMMessage sent) {
			}
		});
	}

	@Override
	public boolean onNewMessages(List<TIMMessage> msgs) {
		for (TIMMessage msg : msgs) {
			// Drops messages from other conversations, and all messages while no group is joined.
			if (groupId == null || msg.getConversation() == null || !groupId.equals(msg.getConversation().getPeer())) {
				continue;
			}
			TIMUserProfile sender = msg.getSenderProfile();
			String id = msg.getSender();
			// A missing sender profile gives an empty nickname and face instead of null.
			String nickname = sender == null ? "" : sender.getNickName();
			String face = sender == null ? "" : sender.getFaceUrl();
			// Marks this user's own echoes, which handleCommand ignores for events already shown
			// locally.
			boolean self = id.equals(MySelfInfo.getInstance().getId());
			for (int i = 0; i < msg.getElementCount(); i++) {
				TIMElem elem = msg.getElement(i);
				if (elem instanceof TIMTextElem) {
					listener.refreshText(id, ((TIMTextElem) elem).getText(), nickname);
				} else if (elem instanceof TIMCustomElem) {
					int cmd;
					String param;
					try {
						JsonObject json = JsonParser.parseString(new String(((TIMCustomElem) elem).getData(), UTF8))
								.getAsJsonObject();
						// A missing key or a non-object payload throws here. Only this element is
						// skipped; the rest of the message is still read.
						param = json.get("actionParam").getAsString();
						cmd = json.get("userAction").getAsInt();
					} catch (RuntimeException e) {
						SxbLog.e(TAG, "bad custom message " + e);
						continue;
					}
					handleCommand(cmd, param, id, nickname, face, self, msg.getMsgId());
				}
			}
		}
		return false;
	}

	private void handleCommand(int cmd, String param, String id, String nickname, String face, boolean self,
			String msgId) {
		switch (cmd) {
			case CMD_JOIN:
				// Joins from other users are queued or forwarded at once, depending on batchJoins.
				if (!self) {
					if (batchJoins) {
						synchronized (newMembers) {
							newMembers.add(new MemberInfo(id, nickname, face));
						}
					} else {
						listener.memberJoin(id, nickname, face);
					}
				}
				break;
			case CMD_QUIT:
				if (!self) {
					listener.memberQuit(id, nickname);
				}
				break;
			case CMD_HEART:
			case CMD_FIRST_HEART:
				if (!self) {
					// Both heart commands share one callback, and the flag is true only for
					// CMD_FIRST_HEART (9).
					listener.refreshThumbUp(id, nickname, cmd == CMD_FIRST_HEART);
				}
				break;
			case CMD_HOST_LEAVE:
				if (!self) {
					listener.hostLeave(id, nickname);
				}
				break;
			case CMD_HOST_BACK:
				if (!self) {
					listener.hostBack(id, nickname);
				}
				break;
			case CMD_HOST_EXIT:
				// The host's exit is reported as that sender leaving the live, and only when a
				// room callback exists.
				if (!self && roomCallback != null) {
					roomCallback.memberQuiteLive(new String[] {id});
				}
				break;
			case CMD_ADMIN:
				if (!self) {
					LiveSilenceAndAdminMsgInfo info = gson.fromJson(param, LiveSilenceAndAdminMsgInfo.class);
					// Type 1 means mute and passes only the nickname; any other type sends the
					// whole info to memberAdmin.
					if (info.getType() == 1) {
						listener.memberSilence(info.getNickName());
					} else {
						listener.memberAdmin(info);
					}
				}
				break;
			case CMD_FOLLOW:
				if (!self) {
					listener.followHost(id, nickname);
				}
				break;
			case CMD_GIFT:
				// Gift, sync and meeting-message commands are handled even when this user sent
				// them.
				listener.receiveGift(true, gson.fromJson(param, GiftWithUerInfo.class));
				break;
			case CMD_SYNC:
				listener.synchronizeInfo(gson.fromJson(param, SynchronizeInfo.class));
				break;
			case CMD_MEET_MSG:
				// Stored before the listener runs, so getLastMsgId already returns this id inside
				// the callback.
				lastMsgId = msgId;
				listener.refreshMeetMsgInfoText(id, nickname, face, gson.fromJson(param, LiveMeetMsgInfo.class), cmd);
				break;
			default:
				break;
		}
	}
}
