/*
 * One page of child circles for a category, with a flag saying whether more pages follow.
 */
package com.veldania.souyue.activeshow.module;

import java.util.List;

/**
 * 一个分类的子圈 (请求 13123/13124 的一页).
 */
public class ChildCircleListBean {

	private List<MyCircleListBean.RecommendInterestListBean> interestList;
	private boolean hasMore;

	public List<MyCircleListBean.RecommendInterestListBean> getInterestList() {
		return interestList;
	}

	public boolean isHasMore() {
		return hasMore;
	}
}
