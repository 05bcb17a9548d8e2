// Stand-in for the tuita IM SDK (an IM service stand-in): there is no IM server here, so contacts, groups, service accounts and messages live in memory, seeded below, and change with the app's requests.
package com.tuita.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tuita.sdk.im.db.module.Cate;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.Group;
import com.tuita.sdk.im.db.module.GroupMembers;
import com.tuita.sdk.im.db.module.MessageHistory;
import com.tuita.sdk.im.db.module.ServiceMessage;
import com.tuita.sdk.im.db.module.ServiceMessageRecent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * IM 服务 (tuita SDK 替身). One instance per application process: a new application gets a new,
 * freshly seeded store, as the real SDK's in-memory state would. The SDK's answers (invitation
 * results, revoke results, change notices) arrive as broadcasts on the main thread, after the call
 * that asked for them. All methods may be called from any thread.
 */
public final class TuitaIMManager {

	/** 消息类型 (content_type) */
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_NOT_FRIEND = 6;
	public static final int TYPE_RED_PACKET = 25;
	public static final int TYPE_REVOKED = 1001;

	/** 群操作 */
	public static final int GROUP_INVITE = 2;
	public static final int GROUP_REMOVE = 3;

	private static TuitaIMManager instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Gson gson = new Gson();

	private final List<Contact> contacts = new ArrayList<Contact>();
	private final Map<Long, Group> groups = new LinkedHashMap<Long, Group>();
	private final Map<Long, List<GroupMembers>> members = new LinkedHashMap<Long, List<GroupMembers>>();
	private final Map<Long, Cate> cates = new LinkedHashMap<Long, Cate>();
	private final List<ServiceMessageRecent> recents = new ArrayList<ServiceMessageRecent>();
	private final List<ServiceMessage> serviceMessages = new ArrayList<ServiceMessage>();
	private final List<MessageHistory> messages = new ArrayList<MessageHistory>();
	/** 已发出、还没有应答的撤回请求 (retry keys) */
	private final Set<String> pendingRevokes = new HashSet<String>();
	private long nextId = 1;

	private TuitaIMManager(Context context) {
		this.context = context;
		seed();
	}

	public static synchronized TuitaIMManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new TuitaIMManager(app);
		}
		return instance;
	}

	// ---- 联系人 ----

	public synchronized List<Contact> getContacts() {
		return new ArrayList<Contact>(contacts);
	}

	public synchronized Contact getContact(long chatId) {
		for (Contact c : contacts) {
			if (c.getChat_id() == chatId) {
				return c;
			}
		}
		return null;
	}

	/** 按昵称或拼音 (search_key) 包含 key 查找; key 为大写 */
	public synchronized List<Contact> searchContacts(String key) {
		List<Contact> found = new ArrayList<Contact>();
		for (Contact c : contacts) {
			if (c.getNick_name().toUpperCase().contains(key) || c.getSearch_key().contains(key)) {
				found.add(c);
			}
		}
		return found;
	}

	// ---- 群 ----

	public synchronized Group getGroup(long groupId) {
		return groups.get(groupId);
	}

	public synchronized List<GroupMembers> getGroupMembers(long groupId) {
		List<GroupMembers> list = members.get(groupId);
		return list == null ? new ArrayList<GroupMembers>() : new ArrayList<GroupMembers>(list);
	}

	public synchronized GroupMembers getGroupMember(long groupId, long memberId) {
		for (GroupMembers m : getGroupMembers(groupId)) {
			if (m.getMember_id() == memberId) {
				return m;
			}
		}
		return null;
	}

	/**
	 * 群操作. GROUP_INVITE adds the given contacts who are not members yet and answers with
	 * {@link Constants#ACTION_INVITE_GROUP_MEMBER} (the members added); an unknown group, no one to
	 * add or a full group answer with {@link Constants#ACTION_IM_RESPONSE}. GROUP_REMOVE removes the
	 * given members; only the owner may do that.
	 */
	public synchronized void groupRequest(int op, long groupId, long operatorId, List<Long> memberIds) {
		Group group = groups.get(groupId);
		List<GroupMembers> list = members.get(groupId);
		if (group == null || list == null) {
			answerError(404, "群不存在");
			return;
		}
		if (op == GROUP_REMOVE) {
			if (operatorId != group.getOwner_id()) {
				answerError(403, "只有群主可以删除成员");
				return;
			}
			for (int i = list.size() - 1; i >= 0; i--) {
				if (memberIds.contains(list.get(i).getMember_id())) {
					list.remove(i);
				}
			}
			return;
		}
		List<GroupMembers> added = new ArrayList<GroupMembers>();
		for (Long id : memberIds) {
			Contact c = getContact(id);
			if (c != null && getGroupMember(groupId, id) == null) {
				added.add(new GroupMembers(groupId, id, c.getNick_name(), c.getAvatar(), "isinvited"));
			}
		}
		if (added.isEmpty()) {
			answerError(400, "没有可邀请的好友");
		} else if (list.size() + added.size() > group.getMax_numbers()) {
			answerError(400, "超过群人数上限");
		} else {
			list.addAll(added);
			broadcast(Constants.ACTION_INVITE_GROUP_MEMBER, gson.toJson(added));
		}
	}

	// ---- 服务号 ----

	public synchronized Cate getCate(long cateId) {
		return cates.get(cateId);
	}

	/** 分类下各服务号的最近消息, 新的在前 */
	public synchronized List<ServiceMessageRecent> getServiceMessageRecents(long cateId) {
		List<ServiceMessageRecent> list = new ArrayList<ServiceMessageRecent>();
		for (ServiceMessageRecent r : recents) {
			if (r.getCate_id() == cateId) {
				list.add(r);
			}
		}
		Collections.sort(list, new Comparator<ServiceMessageRecent>() {
			@Override
			public int compare(ServiceMessageRecent a, ServiceMessageRecent b) {
				return Long.compare(b.getDate(), a.getDate());
			}
		});
		return list;
	}

	public synchronized ServiceMessageRecent getServiceMessageRecent(long serviceId) {
		for (ServiceMessageRecent r : recents) {
			if (r.getService_id() == serviceId) {
				return r;
			}
		}
		return null;
	}

	/** 分类下的未读数清零 */
	public synchronized void clearCate(long cateId) {
		for (ServiceMessageRecent r : recents) {
			if (r.getCate_id() == cateId) {
				r.setUnread_count(0);
			}
		}
	}

	/** 向服务器要分类的最新消息; the store is always current, so the answer is the change notice */
	public void refreshCate(long cateId) {
		broadcast(BroadcastConstants.ACTION_CATE_CHANGED, String.valueOf(cateId));
	}

	/** 服务号列表关闭: the recent-chat list refreshes its service entry */
	public void serviceListClosed() {
		broadcast(BroadcastConstants.ACTION_RECENT_CHANGED, null);
	}

	public synchronized List<ServiceMessage> getServiceMessages(long serviceId) {
		List<ServiceMessage> list = new ArrayList<ServiceMessage>();
		for (ServiceMessage m : serviceMessages) {
			if (m.getService_id() == serviceId) {
				list.add(m);
			}
		}
		return list;
	}

	// ---- 消息 ----

	/** 一个会话的消息, 按时间先后 */
	public synchronized List<MessageHistory> getMessages(int chatType, long chatId) {
		List<MessageHistory> list = new ArrayList<MessageHistory>();
		for (MessageHistory m : messages) {
			if (m.getChat_type() == chatType && m.getChat_id() == chatId) {
				list.add(m);
			}
		}
		return list;
	}

	public synchronized MessageHistory getMessage(String uuid) {
		for (MessageHistory m : messages) {
			if (m.getUuid().equals(uuid)) {
				return m;
			}
		}
		return null;
	}

	/** 发送一条消息; the stand-in delivers at once, so it is stored as sent */
	public synchronized MessageHistory sendMessage(int chatType, long chatId, long senderId, String senderName,
			String senderAvatar, int contentType, String content, String atUids) {
		MessageHistory m = new MessageHistory(nextId++, UUID.randomUUID().toString(), chatType, chatId, senderId,
				senderName, senderAvatar, contentType, content, System.currentTimeMillis());
		m.setAt_uids(atUids);
		messages.add(m);
		return m;
	}

	/** 重发: the old message is replaced by a new copy at the end of the chat */
	public synchronized MessageHistory resend(String uuid) {
		MessageHistory old = getMessage(uuid);
		if (old == null) {
			return null;
		}
		messages.remove(old);
		return sendMessage(old.getChat_type(), old.getChat_id(), old.getSender_id(), old.getSender_name(),
				old.getSender_avatar(), old.getContent_type(), old.getContent(), old.getAt_uids());
	}

	/** 把已有的消息 (uuid) 作为 contentType 类型发到另一个会话 */
	public synchronized MessageHistory forward(String uuid, int contentType, int chatType, long chatId) {
		MessageHistory old = getMessage(uuid);
		if (old == null) {
			return null;
		}
		return sendMessage(chatType, chatId, old.getSender_id(), old.getSender_name(), old.getSender_avatar(),
				contentType, old.getContent(), null);
	}

	/**
	 * 撤回. The request stays pending until the answer, which comes a moment later as
	 * {@link Constants#ACTION_REVOKE_RESULT} with the message's uuid; the stored message then has
	 * type {@link #TYPE_REVOKED}.
	 */
	public synchronized void revoke(final String uuid) {
		if (getMessage(uuid) == null) {
			return;
		}
		pendingRevokes.add(uuid);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				synchronized (TuitaIMManager.this) {
					pendingRevokes.remove(uuid);
					MessageHistory m = getMessage(uuid);
					if (m != null) {
						m.setContent_type(TYPE_REVOKED);
					}
				}
				broadcast(Constants.ACTION_REVOKE_RESULT, uuid);
			}
		}, 300);
	}

	public synchronized boolean isRevokePending(String uuid) {
		return pendingRevokes.contains(uuid);
	}

	public void updateMessage(String uuid, String content, boolean notify) {
		synchronized (this) {
			MessageHistory m = getMessage(uuid);
			if (m == null) {
				return;
			}
			m.setContent(content);
		}
		if (notify) {
			broadcast(BroadcastConstants.ACTION_MESSAGE_CHANGED, uuid);
		}
	}

	public void deleteMessage(String uuid) {
		synchronized (this) {
			MessageHistory m = getMessage(uuid);
			if (m == null) {
				return;
			}
			messages.remove(m);
		}
		broadcast(BroadcastConstants.ACTION_MESSAGE_CHANGED, uuid);
	}

	/**
	 * 向 IM 服务器发命令 (4 = 同步联系人). The in-memory contact list is always in sync, so no
	 * command has anything to do here.
	 */
	public void command(int command, String data) {
	}

	// ---- 应答 ----

	private void answerError(int code, String msg) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("code", code);
		body.put("msg", msg);
		broadcast(Constants.ACTION_IM_RESPONSE, gson.toJson(body));
	}

	/** 应答在调用之后、主线程上送达 */
	private void broadcast(final String action, final String data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(action);
				intent.setPackage(context.getPackageName());
				intent.putExtra("data", data);
				context.sendBroadcast(intent);
			}
		});
	}

	// ---- 初始数据 ----

	private void seed() {
		long now = System.currentTimeMillis();
		long minute = 60 * 1000L;
		contacts.add(new Contact(nextId++, 1002, "张三", "", "ZHANGSAN"));
		contacts.add(new Contact(nextId++, 1003, "李四", "", "LISI"));
		contacts.add(new Contact(nextId++, 1004, "王五", "", "WANGWU"));
		contacts.add(new Contact(nextId++, 1005, "Alice", "", "ALICE"));
		contacts.add(new Contact(nextId++, 1006, "赵六", "", "ZHAOLIU"));

		groups.put(2001L, new Group(2001, "搜悦交流群", 1001, 40));
		List<GroupMembers> list = new ArrayList<GroupMembers>();
		list.add(new GroupMembers(2001, 1001, "小悦", "", "owner"));
		list.add(new GroupMembers(2001, 1002, "张三", "", "isinvited"));
		list.add(new GroupMembers(2001, 1003, "李四", "", "isinvited"));
		members.put(2001L, list);

		cates.put(0L, new Cate(0, "搜悦服务"));
		cates.put(1L, new Cate(1, "订阅号"));
		addService(new ServiceMessageRecent(3001, 0, "搜悦小秘书", ""), 2, new ServiceMessage(nextId++, 3001,
				"欢迎使用搜悦", "搜悦为你提供资讯、兴趣圈和直播。", "来自：搜悦小秘书", "",
				"http://www.veldania.com/welcome", now - 30 * minute));
		addService(new ServiceMessageRecent(3002, 0, "活动助手", ""), 1, new ServiceMessage(nextId++, 3002,
				"签到领积分", "每天签到可以领取积分。", "", "", "", now - 90 * minute));
		addService(new ServiceMessageRecent(3003, 1, "搜悦资讯", ""), 0, new ServiceMessage(nextId++, 3003,
				"今日要闻", "今天的热门资讯都在这里。", "来自：搜悦资讯", "", "http://www.veldania.com/news",
				now - 120 * minute));

		addMessage(0, 1002, 1002, "张三", TYPE_TEXT, "你好，小悦！", now - 20 * minute);
		addMessage(0, 1002, 1002, "张三", TYPE_RED_PACKET,
				"{\"text\":\"恭喜发财，大吉大利\",\"url\":\"http://www.veldania.com/redpacket/1\"}", now - 19 * minute);
		addMessage(0, 1002, 1002, "张三", TYPE_REVOKED, "\"张三\"撤回了一条消息", now - 18 * minute);
		addMessage(0, 1009, 1009, "路人甲", TYPE_TEXT, "在吗？", now - 10 * minute);
		addMessage(0, 1009, 1009, "路人甲", TYPE_NOT_FRIEND, "", now - 10 * minute);
	}

	private void addService(ServiceMessageRecent recent, int unread, ServiceMessage message) {
		recent.setDigest(message.getTitle());
		recent.setDate(message.getDate());
		recent.setUnread_count(unread);
		recents.add(recent);
		serviceMessages.add(message);
	}

	private void addMessage(int chatType, long chatId, long senderId, String senderName, int type, String content,
			long date) {
		messages.add(new MessageHistory(nextId++, UUID.randomUUID().toString(), chatType, chatId, senderId,
				senderName, "", type, content, date));
	}
}
