package com.veldania.souyue.module;

/**
 * 一条搜索结果: 关键词页 (keyword, srpId) 或兴趣圈 (interest_id 大于 0), 由 Gson 解析.
 */
public class SearchResultItem {

	private String title;
	private String keyword;
	private String srpId;
	private long interest_id;
	private String interestName;
	private String interestLogo;

	public String title() {
		return title;
	}

	public String keyword() {
		return keyword;
	}

	public String srpId() {
		return srpId;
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
