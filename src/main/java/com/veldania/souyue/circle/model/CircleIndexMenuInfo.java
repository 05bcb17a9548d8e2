/*
 * Most fields have neither a setter nor a constructor, so they can only be filled by reflective
 * parsing of the response body. That ties each field name to a JSON key: renaming a field leaves
 * it at its default. Only srpId and keyword can be set afterwards by callers. The role, membership
 * and permission values are kept as the server sends them; no getter derives one from another.
 */
package com.veldania.souyue.circle.model;

/**
 * 兴趣圈首页的头部与当前用户在圈内的信息 (请求 19001/10024 的 body).
 */
public class CircleIndexMenuInfo {

	private long interestId;
	private String interestName;
	private String interestLogo;
	private String interestDesc;
	private String bgImage;
	private String image;
	private String nickname;
	private String shortUrl;
	private String srpId;
	private String keyword;
	/** 0 非成员, 1 圈主 (管理员), 2 成员 */
	private int role;
	/**
	 * The ban flag stays a raw int, and the getter passes it through unchanged.
	 */
	private int is_bantalk;
	private boolean is_private;
	/** 发帖权限: 1 成员都可发, 2 仅圈主 */
	private int postedRight;
	/**
	 * admin is a separate flag from role, and nothing here keeps the two consistent.
	 */
	private boolean admin;
	/**
	 * These counts stay 0 when the body omits them, because int fields default to 0.
	 */
	private int atCount;
	private int followMyCount;
	private int memberCount;
	private int essenceCount;
	private int postCount;

	public long getInterestId() {
		return interestId;
	}

	public String getInterestName() {
		return interestName;
	}

	public String getInterestLogo() {
		return interestLogo;
	}

	public String getInterestDesc() {
		return interestDesc;
	}

	public String getBgImage() {
		return bgImage;
	}

	/** 当前用户在圈内的头像 */
	public String getImage() {
		return image;
	}

	/** 当前用户在圈内的昵称 */
	public String getNickname() {
		return nickname;
	}

	public String getShortUrl() {
		return shortUrl;
	}

	public String getSrpId() {
		return srpId;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getRole() {
		return role;
	}

	public int getIs_bantalk() {
		return is_bantalk;
	}

	public boolean is_private() {
		return is_private;
	}

	public int getPostedRight() {
		return postedRight;
	}

	public boolean isAdmin() {
		return admin;
	}

	/** 未读的 @ 我 */
	public int getAtCount() {
		return atCount;
	}

	/** 未读的跟帖 */
	public int getFollowMyCount() {
		return followMyCount;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public int getEssenceCount() {
		return essenceCount;
	}

	public int getPostCount() {
		return postCount;
	}
}
