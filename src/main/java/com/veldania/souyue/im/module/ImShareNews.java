package com.veldania.souyue.im.module;

import java.io.Serializable;

/**
 * 分享给搜悦好友的一篇资讯: 关键词、srpId、标题、地址与图片.
 */
public class ImShareNews implements Serializable {

	private static final long serialVersionUID = 1L;

	private String keyword;
	private String srpid;
	private String title;
	private String url;
	private String imgurl;

	public ImShareNews(String keyword, String srpid, String title, String url, String imgurl) {
		this.keyword = keyword;
		this.srpid = srpid;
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
