package com.veldania.souyue.module;

import com.veldania.souyue.net.HttpResponse;

/** 问答明细 */
public class WendaDetail {

	/** 由接口返回构造; 调用方不读其中字段 */
	public WendaDetail(HttpResponse response) {
	}
}
