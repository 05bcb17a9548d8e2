/*
 * Filled through setters by the sharing code. AppUtils.shareToCircle reads back only title and
 * brief, which become the editor's title and content extras.
 */
package com.veldania.souyue.circle.model;

import java.util.List;

/**
 * 分享到兴趣圈 (搜悦圈) 的内容: 标题、图片、关键词、srpId、频道、摘要与原文地址
 * (textType 1 资讯原址, 2 站内帖子地址).
 */
public class ShareContent {

	private String title;
	private List<String> images;
	private String keyword;
	private String srpId;
	private String channel;
	private String brief;
	/**
	 * Stays 0 until setTextType is called.
	 */
	private int textType;
	private String newsUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up here.
	 */
	public void setImages(List<String> images) {
		this.images = images;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setTextType(int textType) {
		this.textType = textType;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}
}
