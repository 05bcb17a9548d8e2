package com.veldania.souyue.module;

import com.veldania.souyue.net.HttpResponse;

/** 广告列表 */
public class AdList {

	/** 由接口返回构造; 调用方不读其中字段 */
	public AdList(HttpResponse response) {
	}
}
