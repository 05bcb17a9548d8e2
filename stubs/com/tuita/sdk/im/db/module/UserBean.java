// Stand-in for the tuita IM SDK (an IM service stand-in): a user mentioned (@) in a group message.
package com.tuita.sdk.im.db.module;

/**
 * 被 @ 的用户 (tuita SDK 替身).
 */
public class UserBean {

	private long uid;
	private String nick;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
