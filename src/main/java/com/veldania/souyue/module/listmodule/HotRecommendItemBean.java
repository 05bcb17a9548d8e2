/*
 * The outer class only holds RecommendListBean, a read-only record of one recommended community
 * with getters for logo, keyword, category, mutual count, srp id and invoke type.
 */
package com.veldania.souyue.module.listmodule;

/**
 * 热门推荐.
 */
public class HotRecommendItemBean {

	/** 推荐的一个社群 */
	public static class RecommendListBean {
		private String logo;
		private String keyword;
		private String category;
		private int mutuallyCount;
		private String srpId;
		private int invokeType;

		public String getLogo() {
			return logo;
		}

		public String getKeyword() {
			return keyword;
		}

		public String getCategory() {
			return category;
		}

		public int getMutuallyCount() {
			return mutuallyCount;
		}

		public String getSrpId() {
			return srpId;
		}

		public int getInvokeType() {
			return invokeType;
		}
	}
}
