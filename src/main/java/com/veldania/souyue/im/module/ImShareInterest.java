/*
 * Read-only serializable holder for a shared circle post: the circle's id plus the post's id,
 * logo, title and content, all strings that no member here assigns.
 */
package com.veldania.souyue.im.module;

import java.io.Serializable;

/**
 * IM 里分享的兴趣圈帖子 (消息类型 7 / 13 的 JSON 内容).
 */
public class ImShareInterest implements Serializable {

	private String interest_id;
	private String blog_id;
	private String blog_logo;
	private String blog_title;
	private String blog_content;

	public String getInterest_id() {
		return interest_id;
	}

	public String getBlog_id() {
		return blog_id;
	}

	public String getBlog_logo() {
		return blog_logo;
	}

	public String getBlog_title() {
		return blog_title;
	}

	public String getBlog_content() {
		return blog_content;
	}

}
