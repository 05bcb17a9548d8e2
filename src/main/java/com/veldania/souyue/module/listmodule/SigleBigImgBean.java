package com.veldania.souyue.module.listmodule;

/** 单张大图列表项 */
public class SigleBigImgBean extends BaseListData {

	private String bigImgUrl;

	/** 大图地址 */
	public String getBigImgUrl() {
		return bigImgUrl;
	}
}
