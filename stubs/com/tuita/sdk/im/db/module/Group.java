// Stand-in for the tuita IM SDK (an IM service stand-in): a chat group.
package com.tuita.sdk.im.db.module;

import java.io.Serializable;

/**
 * 群 (tuita SDK 替身).
 */
public class Group implements Serializable {

	private static final long serialVersionUID = 1L;

	private long group_id;
	private String group_nick_name;
	private long owner_id;
	private int max_numbers;

	public Group(long groupId, String groupNickName, long ownerId, int maxNumbers) {
		this.group_id = groupId;
		this.group_nick_name = groupNickName;
		this.owner_id = ownerId;
		this.max_numbers = maxNumbers;
	}

	public long getGroup_id() {
		return group_id;
	}

	public String getGroup_nick_name() {
		return group_nick_name;
	}

	public long getOwner_id() {
		return owner_id;
	}

	public int getMax_numbers() {
		return max_numbers;
	}
}
