/*
 * sid is only read, through sid(); the subscribed flag is only written, through hassubscribed_$eq.
 */
package com.veldania.souyue.module;

/** 分类树中的一项, 有 sid 即为已订阅 */
public class CateTree {

	private String sid;
	private boolean hassubscribed;

	public String sid() {
		return sid;
	}

	public void hassubscribed_$eq(boolean hassubscribed) {
		this.hassubscribed = hassubscribed;
	}
}
