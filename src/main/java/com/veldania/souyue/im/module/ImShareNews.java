/*
 * Immutable serializable value passed between activities as an intent extra. The constructor fills
 * all five string fields, and IMShareActivity reads only the title and url.
 */
package com.veldania.souyue.im.module;

import java.io.Serializable;

/**
 * 分享给 IM 好友的新闻: 关键词、srpId、标题、链接与图片 (也是 IM 消息类型 9 / 20 的 JSON 内容).
 */
public class ImShareNews implements Serializable {

	/**
	 * An explicit serialVersionUID keeps the stream id fixed instead of deriving it from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;

	private String keyword;
	private String srpid;
	private String title;
	private String url;
	private String imgurl;

	public ImShareNews(String keyword, String srpId, String title, String url, String imgurl) {
		this.keyword = keyword;
		this.srpid = srpId;
		this.title = title;
		this.url = url;
		this.imgurl = imgurl;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getSrpid() {
		return srpid;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImgurl() {
		return imgurl;
	}
}
