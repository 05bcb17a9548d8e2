/*
 * A shares tab built on SRPFragment; its three-argument constructor stores the type as the
 * category sent with each list request.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * 兴趣圈首页的「我的分享」tab: 导航项的分享列表.
 */
public class MySharesFragment extends SRPFragment {

	public MySharesFragment() {
	}

	/** @param type 所在页面的类别, 如 "interest" */
	@SuppressLint("ValidFragment")
	public MySharesFragment(Context context, NavigationBar navigationBar, String type) {
		super(context, navigationBar);
		category = type;
	}
}
