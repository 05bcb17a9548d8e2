// Stand-in for the tuita IM SDK (an IM service stand-in): one member of a group.
package com.tuita.sdk.im.db.module;

import java.io.Serializable;

/**
 * 群成员 (tuita SDK 替身). by1 marks how the member joined: "isinvited" when added by an
 * invitation.
 */
public class GroupMembers implements Serializable {

	private static final long serialVersionUID = 1L;

	private long group_id;
	private long member_id;
	private String nick_name;
	private String member_avatar;
	private String by1;

	public GroupMembers(long groupId, long memberId, String nickName, String memberAvatar, String by1) {
		this.group_id = groupId;
		this.member_id = memberId;
		this.nick_name = nickName;
		this.member_avatar = memberAvatar;
		this.by1 = by1;
	}

	public long getGroup_id() {
		return group_id;
	}

	public long getMember_id() {
		return member_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public String getBy1() {
		return by1;
	}
}
