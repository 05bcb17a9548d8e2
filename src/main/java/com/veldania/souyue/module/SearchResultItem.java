package com.veldania.souyue.module;

import java.util.List;

/**
 * 搜索结果 / 新闻条目: 打开一条新闻、帖子或兴趣圈时交给 NavigationUtils.openSearchItem.
 */
public class SearchResultItem {

	private String title;
	private String keyword;
	private String srpId;
	private String url;
	private List<String> image;
	private long blog_id;
	private long interest_id;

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

	public String url() {
		return url;
	}

	public void url_$eq(String url) {
		this.url = url;
	}

	public void image_$eq(List<String> image) {
		this.image = image;
	}

	public long getBlog_id() {
		return blog_id;
	}

	public void setBlog_id(Long blogId) {
		this.blog_id = blogId;
	}

	public long getInterest_id() {
		return interest_id;
	}

	public void setInterest_id(long interestId) {
		this.interest_id = interestId;
	}
}
