/*
 * Header and tab data for a competition's home page: logo, background image, name, follow state
 * and the nav entries that make up its tabs.
 */
package com.veldania.souyue.wrestle.bean;

import com.veldania.souyue.module.NavigationBar;

import java.util.List;

/**
 * 搏击赛事的资料 (赛事主页的头部与各 tab).
 */
public class WrestleMatchHomeInfoBean {

	private String logo;
	/** 头部背景图 */
	private String image;
	private String competitionName;
	/** 1 已关注, 2 未关注 */
	private int isFollow;
	private List<NavigationBar> navList;

	public String getLogo() {
		return logo;
	}

	public String getImage() {
		return image;
	}

	public String getCompetitionName() {
		return competitionName;
	}

	public int getIsFollow() {
		return isFollow;
	}

	/**
	 * Lets the stored follow flag change locally; keep it to 1 or 2.
	 */
	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public List<NavigationBar> getNavList() {
		return navList;
	}
}
