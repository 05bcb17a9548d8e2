package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * 一条搜索结果: 关键词页 (keyword, srpId) 或兴趣圈 (interest_id 大于 0), 由 Gson 解析.
 */
public class SearchResultItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String keyword;
	private String srpId;
	private String description;
	private long interest_id;
	private String interestName;
	private String interestLogo;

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

	public long getInterest_id() {
		return interest_id;
	}

	public String interestName() {
		return interestName;
	}

	public String getInterestLogo() {
		return interestLogo;
	}
}
