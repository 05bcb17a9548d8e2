package com.veldania.souyue.circle.model;

import java.io.Serializable;

/**
 * 发帖时 @ 的圈子成员 (选成员页以 selMembers 返回).
 */
public class CircleMemberItem implements Serializable {

	/**
	 * Being Serializable lets a list of these travel in an Intent extra.
	 */
	private String nickname;

	public String getNickname() {
		return nickname;
	}
}
