/*
 * A recommendation tab built on SRPFragment; its three-argument constructor stores the type as the
 * category sent with each list request.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * 兴趣圈首页的「推荐」tab: 导航项的推荐列表.
 */
public class RecommendFragment extends SRPFragment {

	public RecommendFragment() {
	}

	/** @param type 所在页面的类别, 如 "interest" */
	@SuppressLint("ValidFragment")
	public RecommendFragment(Context context, NavigationBar navigationBar, String type) {
		super(context, navigationBar);
		category = type;
	}
}
