package com.veldania.souyue.module;

import com.veldania.souyue.net.HttpResponse;

/** 个人主页 */
public class HomePage {

	/** 由接口返回构造; 调用方不读其中字段 */
	public HomePage(HttpResponse response) {
	}
}
