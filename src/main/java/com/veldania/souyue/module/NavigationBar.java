/*
 * Read-only entry of a navigation bar with getters for title, url, md5, category, tag, typeId,
 * typeSt and competition id; interest_id alone has a setter, so every other value is filled from
 * outside these methods.
 */
package com.veldania.souyue.module;

/** 导航栏中的一项 */
public class NavigationBar {

	private String title;
	private String url;
	private String md5;
	/** 这一项的内容类别 (决定圈首页中的页面) */
	private String category;
	/** 圈子中这一项的帖子标签 */
	private String tag_id;
	/**
	 * Interest circle id; 0 until it is set, and the only value that can be changed after the
	 * entry is built.
	 */
	private long interest_id;
	/** "1": 只看精华 */
	private String onlyjing;
	private int typeId;
	private String typeSt;
	/** 搏击首页「赛事」项的赛事 id */
	private String competitionId;

	public String title() {
		return title;
	}

	public String url() {
		return url;
	}

	public String md5() {
		return md5;
	}

	public String category() {
		return category;
	}

	public String getTag_id() {
		return tag_id;
	}

	public long getInterest_id() {
		return interest_id;
	}

	public void setInterest_id(long interestId) {
		this.interest_id = interestId;
	}

	public String getOnlyjing() {
		return onlyjing;
	}

	public int getTypeId() {
		return typeId;
	}

	public String getTypeSt() {
		return typeSt;
	}

	public String getCompetitionId() {
		return competitionId;
	}
}
