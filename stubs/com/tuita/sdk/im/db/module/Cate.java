// Stand-in for the tuita IM SDK (an IM service stand-in): a category of service accounts.
package com.tuita.sdk.im.db.module;

/**
 * 服务号分类 (tuita SDK 替身).
 */
public class Cate {

	private long id;
	private String cate_name;

	public Cate(long id, String cateName) {
		this.id = id;
		this.cate_name = cateName;
	}

	public long getId() {
		return id;
	}

	public String getCate_name() {
		return cate_name;
	}
}
