/*
 * Row type that listFromJson builds for every viewType except 80; it adds read-only title icon and
 * duration strings.
 */
package com.veldania.souyue.module.listmodule;

/**
 * 普通图文列表项: 标题前的图标文字 (titleIcon) 与视频的时长.
 */
public class DefaultItemBean extends BaseListData {

	private static final long serialVersionUID = 1L;

	private String titleIcon;
	private String duration;

	public String getTitleIcon() {
		return titleIcon;
	}

	public String getDuration() {
		return duration;
	}
}
