/*
 * Carousel row that stores its focus list only through a setter; no method here reads the list
 * back.
 */
package com.veldania.souyue.module.listmodule;

import java.util.List;

/**
 * 轮播项 (viewType 20): 把焦点图列表包成列表的第一行.
 */
public class CrouselItemBean extends BaseListData {

	private static final long serialVersionUID = 1L;

	private List<BaseListData> focus;

	public void setFocus(List<BaseListData> focus) {
		this.focus = focus;
	}
}
