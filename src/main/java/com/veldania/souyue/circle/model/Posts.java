package com.veldania.souyue.circle.model;

import java.io.Serializable;

/**
 * 圈子的帖子 (IM 分享的帖子, 消息类型 23 的 JSON 内容).
 */
public class Posts implements Serializable {

	private String pfAppName;
	private int webInvokeType;
	private String videoId;
	private String url;
	private String image_url;
	private String title;
	private String content;

	public String getPfAppName() {
		return pfAppName;
	}

	public int getWebInvokeType() {
		return webInvokeType;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getUrl() {
		return url;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

}
