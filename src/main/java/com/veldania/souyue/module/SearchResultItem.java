package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

/**
 * 一条搜索结果: 关键词页 (keyword, srpId) 或兴趣圈 (interest_id 大于 0), 由 Gson 解析.
 */
public class SearchResultItem implements Serializable {

	private String title;
	private String keyword;
	private String srpId;
	private long interest_id;
	private String interestName;
	private String interestLogo;
	private String url;
	private String md5;
	private List<String> image;
	private String description;
	private String callback;
	private String type;
	private String date;
	private String source;
	private long pushId;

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

	public void title_$eq(String title) {
		this.title = title;
	}

	public void keyword_$eq(String keyword) {
		this.keyword = keyword;
	}

	public void srpId_$eq(String srpId) {
		this.srpId = srpId;
	}

	public void md5_$eq(String md5) {
		this.md5 = md5;
	}

	public String url() {
		return url;
	}

	public void url_$eq(String url) {
		this.url = url;
	}

	public List<String> image() {
		return image;
	}

	public void image_$eq(List<String> image) {
		this.image = image;
	}

	public String description() {
		return description;
	}

	public void description_$eq(String description) {
		this.description = description;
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

	public void date_$eq(String date) {
		this.date = date;
	}

	public void source_$eq(String source) {
		this.source = source;
	}

	public String date() {
		return date;
	}

	public String source() {
		return source;
	}

	/** 推送的资讯 id, 0 为非推送 */
	public long pushId() {
		return pushId;
	}
}
