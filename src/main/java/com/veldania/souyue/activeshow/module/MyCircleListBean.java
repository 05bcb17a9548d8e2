/*
 * My-circle data: joined circles and recommended circles, both as RecommendInterestListBean rows,
 * the only row type for which the circle list shows a join/quit button.
 */
package com.veldania.souyue.activeshow.module;

import com.veldania.souyue.module.listmodule.BaseInvoke;

import java.util.List;

/**
 * 我的圈子 (请求 13121 的结果): 已加入的圈子与推荐的圈子.
 */
public class MyCircleListBean {

	private List<RecommendInterestListBean> myInterestList;
	private List<RecommendInterestListBean> recommendInterestList;

	public List<RecommendInterestListBean> getMyInterestList() {
		return myInterestList;
	}

	public List<RecommendInterestListBean> getRecommendInterestList() {
		return recommendInterestList;
	}

	/** 一个兴趣圈 */
	public static class RecommendInterestListBean extends ThreeLineDescItem {

		private static final long serialVersionUID = 1L;

		private String srpId;
		private long interestId;
		private String category;
		private String title;
		private String keyword;
		private String logo;
		private String desc;
		private long sortNum;
		/**
		 * Drives the join/quit button: true shows the quit text in selected state, false the join
		 * text.
		 */
		private boolean hasSub;
		private BaseInvoke invoke;

		public String getSrpId() {
			return srpId;
		}

		public long getInterestId() {
			return interestId;
		}

		public String getCategory() {
			return category;
		}

		@Override
		public String getTitle() {
			return title;
		}

		public String getKeyword() {
			return keyword;
		}

		@Override
		public String getLogo() {
			return logo;
		}

		@Override
		public String getDesc() {
			return desc;
		}

		public long getSortNum() {
			return sortNum;
		}

		@Override
		public boolean hasSub() {
			return hasSub;
		}

		/**
		 * The only setter, so joined state is the one value a caller can flip on a parsed item
		 * before redrawing the list.
		 */
		public void setHasSub(boolean hasSub) {
			this.hasSub = hasSub;
		}

		/** 点开时的跳转 (兴趣圈首页) */
		public BaseInvoke getInvoke() {
			return invoke;
		}
	}
}
