package com.veldania.souyue.module;

import com.veldania.souyue.net.HttpResponse;

/** 搜索结果 */
public class SearchResult {

	/** 是否为过期的缓存结果, 由回调写入 */
	private boolean hasExpired;

	/** 由接口返回构造; 调用方不读 body 中的字段 */
	public SearchResult(HttpResponse response) {
	}

	/**
	 * Set after construction; the constructor leaves it false.
	 */
	public void hasExpired_$eq(boolean hasExpired) {
		this.hasExpired = hasExpired;
	}
}
