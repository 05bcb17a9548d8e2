package com.veldania.souyue.module;

import java.util.List;

/**
 * 兴趣圈的导航 (请求 10020 的结果): 各 tab 与圈子的 id、srpId 和关键词.
 */
public class CWidgetSecondList {

	private List<NavigationBar> nav;
	/**
	 * false when the key is absent from the JSON.
	 */
	private boolean showMenu;
	private long interestId;
	/**
	 * A string, so compare it to "0" with equals rather than as a number.
	 */
	private String hashLiveTag;
	private String srpId;
	private String keyword;

	public List<NavigationBar> getNav() {
		return nav;
	}

	/** 是否显示 tab 栏 */
	public boolean isShowMenu() {
		return showMenu;
	}

	public long getInterestId() {
		return interestId;
	}

	/** 圈子是否有直播, "0" 为没有 */
	public String getHashLiveTag() {
		return hashLiveTag;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getKeyword() {
		return keyword;
	}
}
