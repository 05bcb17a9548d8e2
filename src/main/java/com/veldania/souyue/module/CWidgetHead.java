/*
 * Read-only holder with no setters, so its fields come only from deserialization. The ban and
 * private flags are ints rather than booleans and default to 0 when absent.
 */
package com.veldania.souyue.module;

/**
 * 兴趣圈帖子的头部信息: 作者、当前用户在圈中的角色、昵称、头像与禁言/私密状态.
 */
public class CWidgetHead {

	private String authorUserId;
	private int userRole;
	private String nickName;
	private int isBantalk;
	private String portraitImage;
	private int isPrivate;

	public String getAuthorUserId() {
		return authorUserId;
	}

	public int getUserRole() {
		return userRole;
	}

	public String getNickName() {
		return nickName;
	}

	public int getIsBantalk() {
		return isBantalk;
	}

	public String getPortraitImage() {
		return portraitImage;
	}

	public int getIsPrivate() {
		return isPrivate;
	}
}
