/*
 * Mutable holder for one chat row, filled through setters, with status and chatId left as public
 * fields. Each typed getter for shared content checks type and reparses text as JSON on every
 * call. It returns null for any other type, or for text Gson cannot read.
 */
package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tuita.sdk.im.db.module.ServiceMessage;
import com.veldania.souyue.circle.model.Posts;
import com.veldania.souyue.im.module.ImAskInterest;
import com.veldania.souyue.im.module.ImShareInterest;
import com.veldania.souyue.im.module.ImShareNews;

/**
 * 聊天列表中的一条消息. status: 0 发送中, 1 已发送, 2 发送失败, 4 红包已拆; chatType: 0 单聊,
 * 1 群聊, 4 服务号. retry is the message's key in the IM store.
 */
public class ChatMsgEntity {

	/**
	 * Public and written directly; isSending and isSendFailed read it, and other codes such as 1
	 * or 4 make both return false.
	 */
	public int status;
	public long chatId;

	private long id;
	private String mid;
	private String retry;
	private int chatType;
	private int type;
	private long sendId;
	private String nickname;
	private String iconUrl;
	private boolean comMsg;
	private String text;
	private long date;
	private boolean edit;
	private boolean showUnreadLine;
	private ServiceMessage serviceMessage;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getRetry() {
		return retry;
	}

	public void setRetry(String retry) {
		this.retry = retry;
	}

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getSendId() {
		return sendId;
	}

	public void setSendId(long sendId) {
		this.sendId = sendId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/** 对方发来的消息 (左侧) */
	public boolean isComMsg() {
		return comMsg;
	}

	public void setComMsg(boolean comMsg) {
		this.comMsg = comMsg;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** 发送时间, epoch 毫秒 */
	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public boolean isSending() {
		return status == 0;
	}

	public boolean isSendFailed() {
		return status == 2;
	}

	/** 编辑模式下是否选中 */
	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	/** 是否显示未读标记; the IM store here keeps no read marks, so never */
	public boolean isShowUnreadLine() {
		return showUnreadLine;
	}

	/** 服务号消息的内容; null for chat messages */
	public ServiceMessage getServiceMessage() {
		return serviceMessage;
	}

	public void setServiceMessage(ServiceMessage serviceMessage) {
		this.serviceMessage = serviceMessage;
	}

	/** 分享的新闻 (类型 9 / 20): 文本里的 JSON; 其他类型为 null */
	public ImShareNews getImsharenews() {
		// Each call builds a new object from text, so callers that need it repeatedly should keep
		// the result. Example: type 20 with valid JSON text returns an ImShareNews, yet
		// isShareNewsType returns false.
		return type == 9 || type == 20 ? parse(ImShareNews.class) : null;
	}

	/** 类型 9 是分享的新闻, 20 是分享的搜索结果 */
	public boolean isShareNewsType() {
		return type == 9;
	}

	/** 分享的兴趣圈帖子 (类型 7 / 13) */
	public ImShareInterest getImshareinterest() {
		return type == 7 || type == 13 ? parse(ImShareInterest.class) : null;
	}

	/** 分享的兴趣圈 (类型 8 / 14) */
	public ImAskInterest getImaskinterest() {
		return type == 8 || type == 14 ? parse(ImAskInterest.class) : null;
	}

	/** 分享的帖子 (类型 23) */
	public Posts getmPosts() {
		return type == 23 ? parse(Posts.class) : null;
	}

	private <T> T parse(Class<T> type) {
		try {
			// A null text makes Gson return null. Malformed JSON raises JsonParseException, which
			// is caught below, so callers see null instead of an exception.
			return new Gson().fromJson(text, type);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
