// Stand-in for the tuita IM SDK (an IM service stand-in): one stored chat message.
package com.tuita.sdk.im.db.module;

/**
 * 聊天消息 (tuita SDK 替身). chat_type: 0 单聊, 1 群聊. status: 0 发送中, 1 已发送, 2 发送失败,
 * 4 红包已拆. uuid is the message's retry key.
 */
public class MessageHistory {

	private long id;
	private String uuid;
	private int chat_type;
	private long chat_id;
	private long sender_id;
	private String sender_name;
	private String sender_avatar;
	private int content_type;
	private String content;
	private String at_uids;
	private long date;
	private int status;

	public MessageHistory(long id, String uuid, int chatType, long chatId, long senderId, String senderName,
			String senderAvatar, int contentType, String content, long date) {
		this.id = id;
		this.uuid = uuid;
		this.chat_type = chatType;
		this.chat_id = chatId;
		this.sender_id = senderId;
		this.sender_name = senderName;
		this.sender_avatar = senderAvatar;
		this.content_type = contentType;
		this.content = content;
		this.date = date;
		this.status = 1;
	}

	public long getId() {
		return id;
	}

	public String getUuid() {
		return uuid;
	}

	public int getChat_type() {
		return chat_type;
	}

	public long getChat_id() {
		return chat_id;
	}

	public long getSender_id() {
		return sender_id;
	}

	public String getSender_name() {
		return sender_name;
	}

	public String getSender_avatar() {
		return sender_avatar;
	}

	public int getContent_type() {
		return content_type;
	}

	public void setContent_type(int contentType) {
		this.content_type = contentType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAt_uids() {
		return at_uids;
	}

	public void setAt_uids(String atUids) {
		this.at_uids = atUids;
	}

	public long getDate() {
		return date;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
