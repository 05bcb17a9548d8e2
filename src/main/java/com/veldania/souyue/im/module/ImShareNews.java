package com.veldania.souyue.im.module;

import java.io.Serializable;

/**
 * 分享给 IM 好友的新闻: 关键词、srpId、标题、链接与图片.
 */
public class ImShareNews implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String keyword;
	private final String srpId;
	private final String title;
	private final String url;
	private final String imgurl;

	public ImShareNews(String keyword, String srpId, String title, String url, String imgurl) {
		this.keyword = keyword;
		this.srpId = srpId;
		this.title = title;
		this.url = url;
		this.imgurl = imgurl;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
