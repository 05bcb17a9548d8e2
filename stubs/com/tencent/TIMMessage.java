// Stand-in for the Tencent IM SDK (com.tencent, IMSDK): a message of elements.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息 (腾讯云通信 SDK 替身). 发送时由 TIMConversation 记下发送者的资料和消息 id.
 */
public class TIMMessage {

	private final List<TIMElem> elements = new ArrayList<TIMElem>();
	TIMUserProfile sender;
	String msgId = "";
	TIMConversation conversation;

	/** 0 成功 */
	public int addElement(TIMElem elem) {
		if (elem == null) {
			return 1;
		}
		elements.add(elem);
		return 0;
	}

	public long getElementCount() {
		return elements.size();
	}

	public TIMElem getElement(int i) {
		return elements.get(i);
	}

	public String getSender() {
		return sender == null ? "" : sender.getIdentifier();
	}

	public TIMUserProfile getSenderProfile() {
		return sender;
	}

	/** 消息所在的会话, 发送后才有 */
	public TIMConversation getConversation() {
		return conversation;
	}

	public String getMsgId() {
		return msgId;
	}
}
