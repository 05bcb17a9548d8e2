package com.veldania.souyue.module.listmodule;

import java.util.List;

/**
 * 列表中的轮播图一行: 若干焦点项.
 */
public class CrouselItemBean extends BaseListData {

	private static final long serialVersionUID = 1L;

	private List<BaseListData> focus;

	public void setFocus(List<BaseListData> focus) {
		this.focus = focus;
	}
}
