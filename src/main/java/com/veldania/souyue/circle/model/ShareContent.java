package com.veldania.souyue.circle.model;

import java.util.List;

/**
 * 分享到搜悦圈的内容: 标题、图片、关键词、srpId、摘要、正文类型与新闻链接.
 */
public class ShareContent {

	private String title;
	private List<String> images;
	private String keyword;
	private String srpId;
	private String brief;
	/** 2 为网页 */
	private int textType;
	private String newsUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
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
