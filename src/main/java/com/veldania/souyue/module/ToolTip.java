package com.veldania.souyue.module;

import com.veldania.souyue.net.HttpResponse;

/** 提示语, 也用作关键词版本的返回 */
public class ToolTip {

	/** 供 Gson 解析列表项 */
	private ToolTip() {
	}

	/** 由接口返回构造; 调用方不读其中字段 */
	public ToolTip(HttpResponse response) {
	}
}
