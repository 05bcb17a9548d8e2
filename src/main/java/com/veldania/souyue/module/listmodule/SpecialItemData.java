/*
 * Row that adds one read-only big image URL; listFromJson never produces this type.
 */
package com.veldania.souyue.module.listmodule;

/** 专题列表项: 专题的大图 */
public class SpecialItemData extends BaseListData {

	private static final long serialVersionUID = 1L;

	private String bigImgUrl;

	public String getBigImgUrl() {
		return bigImgUrl;
	}
}
