/*
 * Holds the fields of a post that is shared or opened, and is Serializable so it can travel in an
 * Intent. Title, content, image, url and the keyword/srpId pair can be set when building a post to
 * share. pfAppName, webInvokeType and videoId have getters only, so they come from parsing.
 */
package com.veldania.souyue.circle.model;

import java.io.Serializable;

/**
 * 一篇帖子 (也是分享给好友的帖子, IM 消息类型 23 的 JSON 内容): 标题、正文、首图、关键词、srpId 与链接,
 * 以及发帖应用 (pfAppName) 打开它的方式 (webInvokeType, videoId).
 */
public class Posts implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String image_url;
	private String keyword;
	private String srpId;
	private String url;
	private String pfAppName;
	/**
	 * webInvokeType reads 0 when the JSON omits it.
	 */
	private int webInvokeType;
	private String videoId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage_url() {
		return image_url;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPfAppName() {
		return pfAppName;
	}

	public int getWebInvokeType() {
		return webInvokeType;
	}

	public String getVideoId() {
		return videoId;
	}
}
