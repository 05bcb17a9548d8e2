/*
 * Header and tab data for a player's home page: photo, name, record, follow and fan counts, follow
 * state, short URL and nav entries for the tabs.
 */
package com.veldania.souyue.wrestle.bean;

import com.veldania.souyue.module.NavigationBar;

import java.util.List;

/**
 * 搏击选手的资料 (选手主页的头部与各 tab).
 */
public class WrestlePlayerInfoBean {

	private String playerImage;
	private String playerName;
	/** 战绩 */
	private String record;
	private int followNum;
	private int fansNum;
	/** 1 已关注, 2 未关注 */
	private int isFollow;
	private String shortUrl;
	private List<NavigationBar> nav;

	public String getPlayerImage() {
		return playerImage;
	}

	public String getPlayerName() {
		return playerName;
	}

	public String getRecord() {
		return record;
	}

	public int getFollowNum() {
		return followNum;
	}

	public int getFansNum() {
		return fansNum;
	}

	/**
	 * fansNum and isFollow are the only mutable fields, so a page can update them in place; keep
	 * isFollow to 1 or 2.
	 */
	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public String getShortUrl() {
		return shortUrl;
	}

	public List<NavigationBar> getNav() {
		return nav;
	}
}
