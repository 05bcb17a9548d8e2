package com.veldania.souyue.module.listmodule;

/**
 * 列表数据项 (此处只有 banner 用到的标题).
 */
public class BaseListData {

	private String title;

	public String getTitle() {
		return title;
	}
}
