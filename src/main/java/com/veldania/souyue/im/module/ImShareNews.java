package com.veldania.souyue.im.module;

import java.io.Serializable;

/**
 * IM 里分享的新闻 (消息类型 9 / 20 的 JSON 内容).
 */
public class ImShareNews implements Serializable {

	private String imgurl;
	private String url;
	private String keyword;
	private String srpid;
	private String title;

	public String getImgurl() {
		return imgurl;
	}

	public String getUrl() {
		return url;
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

}
