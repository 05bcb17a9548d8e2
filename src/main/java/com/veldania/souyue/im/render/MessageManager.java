package com.veldania.souyue.im.render;

/**
 * 当前会话: what a chat row needs to know about the chat it is shown in.
 */
public interface MessageManager {

	/** 会话 id: the other user, the group or the service account */
	long getChatId();

	/** 会话显示的名字 */
	String getShowName();

	/** 在会话中再发一条文本 */
	void resendText(String text);
}
