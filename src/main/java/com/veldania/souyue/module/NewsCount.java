package com.veldania.souyue.module;

/** 我的信息统计 */
public class NewsCount {

	private boolean hasFavorited;
	private boolean hasUp;
	private int upCount;

	public boolean hasFavorited() {
		return hasFavorited;
	}

	public boolean hasUp() {
		return hasUp;
	}

	public int upCount() {
		return upCount;
	}
}
