package com.veldania.souyue.im.module;

import java.io.Serializable;

/**
 * 分享给 IM 好友的一条资讯: 关键词页、标题、地址与图片.
 */
public class ImShareNews implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String keyword;
	private final String srpId;
	private final String title;
	private final String url;
	private final String imageUrl;

	public ImShareNews(String keyword, String srpId, String title, String url, String imageUrl) {
		this.keyword = keyword;
		this.srpId = srpId;
		this.title = title;
		this.url = url;
		this.imageUrl = imageUrl;
	}
}
