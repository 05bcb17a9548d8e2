package com.veldania.souyue.module;

import com.veldania.souyue.net.HttpResponse;

/** 广告列表 */
public class AdList {

	/** 广告数组的 JSON 文本 (接口返回的 list), 交给网页的 ad_data */
	private final String list;

	/** 由接口返回构造 */
	public AdList(HttpResponse response) {
		// String.valueOf turns a missing list into the text "null", not a null reference.
		list = String.valueOf(response.json.get("list"));
	}

	public String list() {
		return list;
	}
}
