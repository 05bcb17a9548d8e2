package com.veldania.souyue.activeshow.module;

import java.io.Serializable;

/**
 * 圈子列表 (CircleListAdapter) 的一行: 标题、描述、图标, 以及是否已加入.
 */
public class ThreeLineDescItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 行的标题 */
	public String getTitle() {
		// Defaults are null or false; subclasses override the values they carry.
		return null;
	}

	/** 标题下的一行描述 */
	public String getDesc() {
		return null;
	}

	/** 图标地址 */
	public String getLogo() {
		return null;
	}

	/** 当前用户已加入 */
	public boolean hasSub() {
		return false;
	}
}
