package com.veldania.souyue.module;

import com.veldania.souyue.net.HttpResponse;

/** 我的原创及好友信息流列表 */
public class SelfCreate {

	/** 请求地址, 由回调写入 */
	private String requestUrl;

	/** 由接口返回构造; 调用方不读 body 中的字段 */
	public SelfCreate(HttpResponse response) {
	}

	/**
	 * Set after construction; requestUrl is null until the callback writes it.
	 */
	public void requestUrl_$eq(String requestUrl) {
		this.requestUrl = requestUrl;
	}
}
