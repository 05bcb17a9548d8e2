/*
 * A list row pairing two short video posts side by side, with a row kind (1 or 2) and a view type
 * set by the list page. Its title joins both posts' titles.
 */
package com.veldania.souyue.wrestle.bean;

import com.veldania.souyue.module.listmodule.BaseListData;

/**
 * 短视频列表的一行: 左右两条动态 (右边可为空).
 */
public class WrestleShortPlayerBean extends BaseListData {

	private static final long serialVersionUID = 1L;

	private WrestleDynamicBean leftDynamic;
	private WrestleDynamicBean rightDynamic;
	/** 1 普通, 2 我的 (可删除) */
	private int type;
	/** 列表的行类型 (BaseListData 的 viewType 由服务器给, 这里由列表页设) */
	private transient int viewType;

	public WrestleDynamicBean getLeftDynamic() {
		return leftDynamic;
	}

	public void setLeftDynamic(WrestleDynamicBean leftDynamic) {
		this.leftDynamic = leftDynamic;
	}

	public WrestleDynamicBean getRightDynamic() {
		return rightDynamic;
	}

	public void setRightDynamic(WrestleDynamicBean rightDynamic) {
		this.rightDynamic = rightDynamic;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * viewType is transient, so it is lost on serialization and must be set again afterwards.
	 */
	@Override
	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	/** 行上显示两条动态的标题 */
	@Override
	public String getTitle() {
		// leftDynamic must be set. With a right post the titles are joined by four spaces, so "A"
		// and "B" give "A    B"; without one the title is just "A".
		return leftDynamic.getTitle() + (rightDynamic == null ? "" : "    " + rightDynamic.getTitle());
	}
}
