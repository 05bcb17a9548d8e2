/*
 * Row type that listFromJson builds for viewType 80; it adds a big image URL, a phone image URL, a
 * duration and a title icon to the base row, all read-only.
 */
package com.veldania.souyue.module.listmodule;

/** 单张大图列表项 */
public class SigleBigImgBean extends BaseListData {

	private static final long serialVersionUID = 1L;

	private String bigImgUrl;
	private String phoneImageUrl;
	private String duration;
	/** 标题前的图标文字 */
	private String titleIcon;

	/** 大图地址 */
	public String getBigImgUrl() {
		return bigImgUrl;
	}

	public String getPhoneImageUrl() {
		return phoneImageUrl;
	}

	public String getDuration() {
		return duration;
	}

	public String getTitleIcon() {
		return titleIcon;
	}
}
