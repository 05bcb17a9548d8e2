package com.veldania.souyue.db.homepage;

/**
 * 首页列表一项的阅读记录.
 */
public class HomepageReadRecord {

	/** "1" 已读 */
	private final String readState;

	public HomepageReadRecord(String readState) {
		this.readState = readState;
	}

	public String getReadState() {
		return readState;
	}
}
