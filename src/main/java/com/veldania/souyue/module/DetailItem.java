/*
 * Adds its own id, category and channel fields and gives the inherited fields conventional
 * setters. Those setters forward to the $eq-style setters of SearchResultItem, and setImages
 * passes its list straight to image_$eq.
 */
package com.veldania.souyue.module;

import java.util.List;

/**
 * 打开详情页时带的一项: 在 SearchResultItem 上加了频道、分类和 id.
 */
public class DetailItem extends SearchResultItem {

	private static final long serialVersionUID = 1L;

	private String id;
	private String category;
	private String channel;

	public void setKeyword(String keyword) {
		keyword_$eq(keyword);
	}

	public void setSrpId(String srpId) {
		srpId_$eq(srpId);
	}

	public void setUrl(String url) {
		url_$eq(url);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setImages(List<String> images) {
		image_$eq(images);
	}

	public void setDescription(String description) {
		description_$eq(description);
	}

	public void setTitle(String title) {
		title_$eq(title);
	}
}
