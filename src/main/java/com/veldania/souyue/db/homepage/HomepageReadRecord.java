/*
 * Holds one list item's id and read flag; only the flag has a getter.
 */
package com.veldania.souyue.db.homepage;

/**
 * 首页列表的一条阅读记录: 项的 id 与已读标记 ("1" 为已读).
 */
public class HomepageReadRecord {

	private String id;
	private String readFlag;

	public HomepageReadRecord(String id, String readFlag) {
		this.id = id;
		this.readFlag = readFlag;
	}

	public String getReadFlag() {
		return readFlag;
	}
}
