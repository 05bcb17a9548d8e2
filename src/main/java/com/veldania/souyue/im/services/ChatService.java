package com.veldania.souyue.im.services;

import com.tuita.sdk.TuitaIMManager;
import com.tuita.sdk.im.db.module.Cate;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.Group;
import com.tuita.sdk.im.db.module.GroupMembers;
import com.tuita.sdk.im.db.module.MessageHistory;
import com.tuita.sdk.im.db.module.ServiceMessage;
import com.tuita.sdk.im.db.module.ServiceMessageRecent;
import com.tuita.sdk.im.db.module.UserBean;
import com.veldania.souyue.utils.LogUtil;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.im.render.ChatAdapter;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 应用的 IM 服务入口: contacts, groups, service accounts and messages of the tuita IM SDK, with the
 * current user ({@link UserManager}) as the sender. The SDK's answers come back as broadcasts
 * (com.tuita.sdk.Constants, BroadcastConstants).
 */
public final class ChatService {

	/** 聊天类型 */
	public static final int CHAT_TYPE_SERVICE = 4;

	/**
	 * The instance is created eagerly, so every caller shares the same one.
	 */
	private static final ChatService instance = new ChatService();

	private ChatService() {
	}

	public static ChatService getInstance() {
		return instance;
	}

	private static TuitaIMManager im() {
		// The application context is used, so the SDK holds no Activity.
		return TuitaIMManager.getInstance(MainApplication.getInstance());
	}

	private static long myId() {
		return UserManager.getInstance().getUser().userId();
	}

	// ---- 联系人与群 ----

	public List<Contact> getContacts() {
		return im().getContacts();
	}

	public Contact getContact(long chatId) {
		return im().getContact(chatId);
	}

	/** 按搜索键 (大写, 见 data.PinyinUtil) 查找联系人 */
	public List<Contact> searchContacts(String key) {
		return im().searchContacts(key);
	}

	public Group getGroup(long groupId) {
		return im().getGroup(groupId);
	}

	public List<GroupMembers> getGroupMembers(long groupId) {
		return im().getGroupMembers(groupId);
	}

	public GroupMembers getGroupMember(long groupId, long memberId) {
		return im().getGroupMember(groupId, memberId);
	}

	/**
	 * 群请求: type 2 invites memberIds into the group, type 3 removes them. mode (1 = 直接邀请) and
	 * message (附言) describe an invitation; the IM service here adds invitees directly, so they
	 * are not passed on. The answer is the broadcast Constants.ACTION_INVITE_GROUP_MEMBER (or
	 * ACTION_IM_RESPONSE on error).
	 */
	public void sendGroupRequest(int type, String groupId, String operatorId, int mode, Vector<Long> memberIds,
			String message) {
		// groupId and operatorId must be decimal strings, or Long.parseLong throws
		// NumberFormatException. The Vector is copied into an ArrayList.
		im().groupRequest(type, Long.parseLong(groupId), Long.parseLong(operatorId), new ArrayList<Long>(memberIds));
	}

	/** 向 IM 服务器发命令 (4 = 同步联系人) */
	public void sendCommand(int command, String data) {
		im().command(command, data);
	}

	// ---- 服务号 ----

	public Cate getCate(long cateId) {
		return im().getCate(cateId);
	}

	public List<ServiceMessageRecent> getServiceMessageRecents(long cateId) {
		return im().getServiceMessageRecents(cateId);
	}

	public ServiceMessageRecent getServiceMessageRecent(long serviceId) {
		return im().getServiceMessageRecent(serviceId);
	}

	/** 分类的未读数清零 */
	public void clearCate(long cateId) {
		im().clearCate(cateId);
	}

	/** 刷新分类; the answer is BroadcastConstants.ACTION_CATE_CHANGED */
	public void refreshCate(long cateId) {
		im().refreshCate(cateId);
	}

	public void onServiceListClosed() {
		im().serviceListClosed();
	}

	// ---- 消息 ----

	/** 一个会话的消息, 按时间先后; chat type 4 gives the service account's messages */
	public List<ChatMsgEntity> getMessages(int chatType, long chatId) {
		List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
		if (chatType == CHAT_TYPE_SERVICE) {
			// The service is looked up once for all messages; if it is missing, the name and icon
			// are empty.
			ServiceMessageRecent service = im().getServiceMessageRecent(chatId);
			for (ServiceMessage m : im().getServiceMessages(chatId)) {
				ChatMsgEntity e = new ChatMsgEntity();
				e.setId(m.getId());
				// A service message has no uuid, so its id also serves as mid and as the retry
				// key.
				e.setMid(String.valueOf(m.getId()));
				e.setRetry(String.valueOf(m.getId()));
				e.setChatType(chatType);
				e.chatId = chatId;
				e.setType(ChatAdapter.TYPE_SERVICE);
				e.setSendId(chatId);
				e.setNickname(service == null ? "" : service.getService_name());
				e.setIconUrl(service == null ? "" : service.getService_avatar());
				// The sender is the service account, so the message is always shown on the
				// received (left) side.
				e.setComMsg(true);
				e.setText(m.getDigst());
				e.setDate(m.getDate());
				e.status = 1;
				e.setServiceMessage(m);
				list.add(e);
			}
			return list;
		}
		for (MessageHistory m : im().getMessages(chatType, chatId)) {
			list.add(toEntity(m));
		}
		return list;
	}

	/** 发送文本, with the users mentioned (@) in it; returns the message as stored */
	public ChatMsgEntity sendText(int chatType, long chatId, String text, List<UserBean> atFriends) {
		StringBuilder at = new StringBuilder();
		for (UserBean u : atFriends) {
			// The uids are joined with commas, e.g. [12, 34] gives "12,34", and no mentions gives
			// "".
			at.append(at.length() == 0 ? "" : ",").append(u.getUid());
		}
		User me = UserManager.getInstance().getUser();
		return toEntity(im().sendMessage(chatType, chatId, me.userId(), me.name(), me.image(), ChatAdapter.TYPE_TEXT,
				text, at.toString()));
	}

	/** 把消息 retry 作为 type 类型的消息发到会话 (chatType, chatId) */
	public void sendMessage(String retry, int type, long chatId, int chatType) {
		// Note the argument order: this method takes chatId before chatType, while forward takes
		// chatType first.
		im().forward(retry, type, chatType, chatId);
	}

	/** 重发消息 retry; it moves to the end of the chat */
	public void resend(long chatId, String retry, int chatType) {
		// The retry key alone identifies the message.
		im().resend(retry);
	}

	/** 撤回; the answer is Constants.ACTION_REVOKE_RESULT with the retry key */
	public void revokeMessage(String retry) {
		im().revoke(retry);
	}

	/** 撤回请求是否还在等应答 */
	public boolean isMessagePending(String retry) {
		return im().isRevokePending(retry);
	}

	public void updateMessage(String retry, String text, boolean notify) {
		im().updateMessage(retry, text, notify);
	}

	public void deleteMessage(String retry) {
		im().deleteMessage(retry);
	}

	private static ChatMsgEntity toEntity(MessageHistory m) {
		ChatMsgEntity e = new ChatMsgEntity();
		e.setId(m.getId());
		e.setMid(String.valueOf(m.getId()));
		e.setRetry(m.getUuid());
		e.setChatType(m.getChat_type());
		e.chatId = m.getChat_id();
		e.setType(m.getContent_type());
		e.setSendId(m.getSender_id());
		e.setNickname(m.getSender_name());
		e.setIconUrl(m.getSender_avatar());
		// Every message not sent by the current user counts as received.
		e.setComMsg(m.getSender_id() != myId());
		e.setText(m.getContent());
		e.setDate(m.getDate());
		e.status = m.getStatus();
		return e;
	}

	/** 通知 IM 服务刷新我的信息 (type 4: 头像, value 为新的头像地址) */
	public void updateMyInfo(int type, long id, String value) {
		LogUtil.d("ChatService", "updateMyInfo " + type + " " + id + " " + value);
	}
}
