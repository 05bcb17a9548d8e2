/*
 * Data for the community tab's home: carousel images and the user's communities. Community entries
 * have setters for most fields, so code can also build or edit entries itself, such as the
 * trailing "add" item marked by localType -1; carousel entries are read-only.
 */
package com.veldania.souyue.activeshow.module;

import java.util.List;

/**
 * 社群 tab 的首页数据: 轮播图与我的社群.
 */
public class CommunityBean {

	private List<CarouselImageListBean> carouselImageList;
	private List<MyCommunityListBean> myCommunityList;

	public List<CarouselImageListBean> getCarouselImageList() {
		return carouselImageList;
	}

	public List<MyCommunityListBean> getMyCommunityList() {
		return myCommunityList;
	}

	/** 一个社群 (我的社群或最热社群); localType -1 为末尾的 "添加" 项 */
	public static class MyCommunityListBean {
		private int invokeType;
		private String keyword;
		private int localType;
		private String srpId;
		private String logo;
		private String category;
		private int mutuallyCount;
		private long blogId;
		private String title;
		private String url;

		public int getInvokeType() {
			return invokeType;
		}

		public void setInvokeType(int invokeType) {
			this.invokeType = invokeType;
		}

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		public int getLocalType() {
			return localType;
		}

		public void setLocalType(int localType) {
			this.localType = localType;
		}

		public String getSrpId() {
			return srpId;
		}

		public void setSrpId(String srpId) {
			this.srpId = srpId;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		/** 未读的互动数 */
		public int getMutuallyCount() {
			return mutuallyCount;
		}

		public void setMutuallyCount(int mutuallyCount) {
			this.mutuallyCount = mutuallyCount;
		}

		/**
		 * blogId, title and url have only getters, so an entry built in code leaves them at 0 and
		 * null.
		 */
		public long getBlogId() {
			return blogId;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}
	}

	/** 一张轮播图 */
	public static class CarouselImageListBean {
		/**
		 * Filled only from parsed data; there are no setters.
		 */
		private int invokeType;
		private String srpId;
		private String keyword;
		private long blogId;
		private String category;
		private String title;
		private String url;
		private String image;

		public int getInvokeType() {
			return invokeType;
		}

		public String getSrpId() {
			return srpId;
		}

		public String getKeyword() {
			return keyword;
		}

		public long getBlogId() {
			return blogId;
		}

		public String getCategory() {
			return category;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public String getImage() {
			return image;
		}
	}

	/** 热帖 */
	public static class HotBlogListBean {
	}

	/** 广告位 */
	public static class BannerAdBean {
	}
}
