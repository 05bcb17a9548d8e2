/*
 * Read-only serializable holder for a shared interest circle's id, logo and name; no member of
 * this class assigns these fields.
 */
package com.veldania.souyue.im.module;

import java.io.Serializable;

/**
 * IM 里分享的兴趣圈 (消息类型 8 / 14 / 32 的 JSON 内容).
 */
public class ImAskInterest implements Serializable {

	private String interest_id;
	private String interest_logo;
	private String interest_name;

	public String getInterest_id() {
		return interest_id;
	}

	public String getInterest_logo() {
		return interest_logo;
	}

	public String getInterest_name() {
		return interest_name;
	}

}
