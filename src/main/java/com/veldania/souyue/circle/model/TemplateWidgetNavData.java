/*
 * Read-only holder with no setters or constructor, so its three fields come only from parsing.
 */
package com.veldania.souyue.circle.model;

/**
 * 详情页顶部的一个频道: 标题、地址与模板 md5.
 */
public class TemplateWidgetNavData {

	private String title;
	private String url;
	private String md5;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}
}
