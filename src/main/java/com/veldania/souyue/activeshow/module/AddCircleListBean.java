/*
 * Category list for interest circles; each category is a list row whose title, description and
 * logo come from its own fields.
 */
package com.veldania.souyue.activeshow.module;

import java.util.List;

/**
 * 兴趣圈分类列表 (请求 13122 的结果).
 */
public class AddCircleListBean {

	private List<InterestCategoryListBean> interestCategoryList;

	public List<InterestCategoryListBean> getInterestCategoryList() {
		return interestCategoryList;
	}

	/** 一个分类: 点开为它的子圈列表 */
	public static class InterestCategoryListBean extends ThreeLineDescItem {

		private static final long serialVersionUID = 1L;

		private long categoryId;
		private String name;
		private String desc;
		private String logo;

		public long getCategoryId() {
			return categoryId;
		}

		public String getName() {
			return name;
		}

		@Override
		public String getTitle() {
			// Shows the category name as the row title; hasSub stays false, and the adapter hides
			// the join button for this type anyway.
			return name;
		}

		@Override
		public String getDesc() {
			return desc;
		}

		@Override
		public String getLogo() {
			return logo;
		}
	}
}
