/*
 * Holds five strings with no setters, so values arrive only through deserialization. Each accessor
 * is named after its field and returns null when that field was absent.
 */
package com.veldania.souyue.module;

/**
 * 推荐广告: 标题、下载地址、统计事件及所属的关键词和 srpId, 由 Gson 从搜索结果页的返回解析.
 */
public class ADInfo {

	private String title;
	private String url;
	private String event;
	private String keyword;
	private String srpId;

	public String title() {
		return title;
	}

	public String url() {
		return url;
	}

	public String event() {
		return event;
	}

	public String keyword() {
		return keyword;
	}

	public String srpId() {
		return srpId;
	}
}
