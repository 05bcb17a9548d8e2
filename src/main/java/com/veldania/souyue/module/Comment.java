/*
 * Four strings read through accessors named after their fields; with no setters, values come only
 * from deserialization.
 */
package com.veldania.souyue.module;

/** 用户发表的评论 */
public class Comment {

	private String keyword;
	private String srpId;
	private String title;
	private String url;

	public String keyword() {
		return keyword;
	}

	public String srpId() {
		return srpId;
	}

	public String title() {
		return title;
	}

	public String url() {
		return url;
	}
}
