/*
 * Mixes public fields, which callers write directly, with private fields set through setters. Of
 * the private fields, only title and description have getters here.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * 段子/图集的评论页打开的正文: 地址、标题、描述、来源与发布时间, 当前用户的昵称与禁言、角色.
 */
public class GalleryCommentDetailItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String nickname;
	/** 1 为被禁言 */
	public int is_bantalk;
	public String pubTime;
	/**
	 * A plain int; this class gives its values no names.
	 */
	public int mRoletype;
	private String keyword;
	private String srpId;
	private String url;
	private String title;
	private String description;
	private String source;
	private String channel;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
