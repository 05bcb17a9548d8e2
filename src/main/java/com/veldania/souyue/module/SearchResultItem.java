/*
 * Mutable, serializable search result with Scala-style accessors (name() reads, name_$eq(v)
 * writes) for most fields, and bean-style get/set for type, blog_id and interest_id. interest_id,
 * pushId and blog_id default to 0, so an item built only through setters stays a keyword page
 * until setInterest_id gives it a positive id. md5 has only a writer, while pushId, category, the
 * channel fields, headlineTop, interestName and interestLogo have only readers, so those values
 * come from outside these methods.
 */
package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

/**
 * 一条搜索结果: 关键词页 (keyword, srpId) 或兴趣圈 (interest_id 大于 0), 由 Gson 解析;
 * IM 分享的新闻、兴趣圈与帖子也以它交给 NavigationUtils.openSearchItem.
 */
public class SearchResultItem implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized items readable after a recompile.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String keyword;
	private String srpId;
	private String description;
	private String url;
	private String md5;
	private List<String> image;
	private String source;
	/** 发布时间, epoch 毫秒的十进制串 */
	private String date;
	private String callback;
	private String type;
	/** 推送的新闻 id, 0 为不是推送 */
	private long pushId;
	private long blog_id;
	private long interest_id;
	private String interestName;
	private String interestLogo;
	private String category;
	private String channelId;
	private String channelName;
	private boolean headlineTop;

	public String category() {
		return category;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	/** 头条置顶的资讯 */
	public boolean isHeadlineTop() {
		return headlineTop;
	}

	public String title() {
		return title;
	}

	public void title_$eq(String title) {
		this.title = title;
	}

	public String keyword() {
		return keyword;
	}

	public void keyword_$eq(String keyword) {
		this.keyword = keyword;
	}

	public String srpId() {
		return srpId;
	}

	public void srpId_$eq(String srpId) {
		this.srpId = srpId;
	}

	public String description() {
		return description;
	}

	public void description_$eq(String description) {
		this.description = description;
	}

	public String url() {
		return url;
	}

	public void url_$eq(String url) {
		this.url = url;
	}

	public void md5_$eq(String md5) {
		this.md5 = md5;
	}

	/**
	 * Returns the stored list itself, not a copy, so any change the caller makes to it also
	 * changes this item.
	 */
	public List<String> image() {
		return image;
	}

	public void image_$eq(List<String> image) {
		this.image = image;
	}

	public String source() {
		return source;
	}

	public void source_$eq(String source) {
		this.source = source;
	}

	public String date() {
		return date;
	}

	public void date_$eq(String date) {
		this.date = date;
	}

	public String callback() {
		return callback;
	}

	public void callback_$eq(String callback) {
		this.callback = callback;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long pushId() {
		return pushId;
	}

	public long getBlog_id() {
		return blog_id;
	}

	/**
	 * Takes a boxed Long and unboxes it into the primitive field, so a null argument throws
	 * NullPointerException.
	 */
	public void setBlog_id(Long blogId) {
		this.blog_id = blogId;
	}

	/**
	 * A value above 0 marks the item as an interest circle; 0 is the default.
	 */
	public long getInterest_id() {
		return interest_id;
	}

	public void setInterest_id(long interestId) {
		this.interest_id = interestId;
	}

	public String interestName() {
		return interestName;
	}

	public String getInterestLogo() {
		return interestLogo;
	}
}
