/*
 * Adds keyword, srpId, url, dynamicId and a long displayorder to the shared list item. None of
 * these has a setter, so only reflective parsing can fill them.
 */
package com.veldania.souyue.circle.model;

import com.veldania.souyue.module.listmodule.BaseListData;

/**
 * 明星动态 (圈子内容) 列表的一条: 列表项加上所在圈子、地址、动态 id 与排序号.
 */
public class CommunityItemData extends BaseListData {

	private static final long serialVersionUID = 1L;

	private String keyword;
	private String srpId;
	private String url;
	private String dynamicId;
	private long displayorder;

	public String getKeyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getUrl() {
		return url;
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public long getDisplayorder() {
		return displayorder;
	}
}
