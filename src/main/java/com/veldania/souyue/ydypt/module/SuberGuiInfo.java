package com.veldania.souyue.ydypt.module;

/**
 * 我的订阅页的界面配置一项: category 为 hotrecommend (热门推荐) 或 subscribelist (订阅列表), isShow 为 1 时显示.
 */
public class SuberGuiInfo {

	private String category;
	/**
	 * Defaults to 0, which means hidden, when the field is absent.
	 */
	private int isShow;
	private String title;

	public String getCategory() {
		return category;
	}

	public int getIsShow() {
		return isShow;
	}

	public String getTitle() {
		return title;
	}
}
