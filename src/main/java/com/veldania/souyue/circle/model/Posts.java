package com.veldania.souyue.circle.model;

import java.io.Serializable;

/**
 * 一篇帖子: 标题、正文、首图与所在的关键词页.
 */
public class Posts implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String image_url;
	private String keyword;
	private String srpId;
	private String url;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
