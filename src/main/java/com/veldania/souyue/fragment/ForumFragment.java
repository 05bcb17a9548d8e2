/*
 * A forum tab built on SRPFragment; its three-argument constructor stores the type as the category
 * that list requests send.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * 兴趣圈首页的「论坛」tab: 导航项的论坛帖子列表.
 */
public class ForumFragment extends SRPFragment {

	public ForumFragment() {
	}

	/** @param type 所在页面的类别, 如 "interest" */
	@SuppressLint("ValidFragment")
	public ForumFragment(Context context, NavigationBar navigationBar, String type) {
		super(context, navigationBar);
		category = type;
	}
}
