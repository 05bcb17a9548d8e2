/*
 * SRPFragment tab whose second constructor hands the context and navigation item to the superclass
 * and copies the page type into category.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * 兴趣圈首页的「微博」tab: 导航项的微博列表.
 */
public class WeiboFragment extends SRPFragment {

	/**
	 * The empty constructor is used when the framework re-creates the fragment, and it leaves
	 * category unset.
	 */
	public WeiboFragment() {
	}

	/** @param type 所在页面的类别, 如 "interest" */
	@SuppressLint("ValidFragment")
	public WeiboFragment(Context context, NavigationBar navigationBar, String type) {
		super(context, navigationBar);
		category = type;
	}
}
