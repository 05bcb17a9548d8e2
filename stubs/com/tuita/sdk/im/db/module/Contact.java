// Stand-in for the tuita IM SDK (an IM service stand-in): a friend in the contact list.
package com.tuita.sdk.im.db.module;

import java.io.Serializable;

/**
 * 联系人 (tuita SDK 替身). search_key is the name's pinyin in capitals, used for search and the
 * A-Z index.
 */
public class Contact implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private long chat_id;
	private String nick_name;
	private String avatar;
	private String search_key;

	public Contact() {
	}

	public Contact(long id, long chatId, String nickName, String avatar, String searchKey) {
		this.id = id;
		this.chat_id = chatId;
		this.nick_name = nickName;
		this.avatar = avatar;
		this.search_key = searchKey;
	}

	public long getId() {
		return id;
	}

	public long getChat_id() {
		return chat_id;
	}

	public void setChat_id(long chatId) {
		this.chat_id = chatId;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSearch_key() {
		return search_key;
	}
}
