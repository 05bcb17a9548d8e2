package com.veldania.souyue.ydypt.module;

import java.util.ArrayList;

/**
 * 我的阅读: 分类列表, 由 Gson 从服务器返回 (或其保存的副本 read_json) 解析.
 */
public class MineBean {

	/**
	 * Null when the JSON has no mineInfo field, because Gson leaves missing fields unset; callers
	 * must check before iterating.
	 */
	private ArrayList<MineInfo> mineInfo;

	public ArrayList<MineInfo> getMineInfo() {
		return mineInfo;
	}

	/** 一个分类: category 决定点击后打开的页面, title 为显示的名称 */
	public static class MineInfo {

		private String category;
		private String title;

		public String getCategory() {
			return category;
		}

		public String getTitle() {
			return title;
		}
	}
}
