/*
 * The constructor sets all three values and there are no setters, so a reply never changes once
 * made; only nickname and content are read back.
 */
package com.veldania.souyue.circle.model;

import java.io.Serializable;

/**
 * 评论下的一条回复.
 */
public class Reply implements Serializable {

	private static final long serialVersionUID = 1L;

	private long reply_id;
	private String nickname;
	private String content;

	public Reply(long reply_id, String nickname, String content) {
		this.reply_id = reply_id;
		this.nickname = nickname;
		this.content = content;
	}

	public String getNickname() {
		return nickname;
	}

	public String getContent() {
		return content;
	}
}
