/*
 * SRPFragment tab whose second constructor hands the context and navigation item to the superclass
 * and stores the page type in the inherited category field.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * 兴趣圈首页的「原创」tab: 导航项的原创文章列表.
 */
public class SRPSelfCreateFragment extends SRPFragment {

	/**
	 * The framework needs this empty constructor to re-create the fragment; it sets no category.
	 */
	public SRPSelfCreateFragment() {
	}

	/** @param type 所在页面的类别, 如 "interest" */
	@SuppressLint("ValidFragment")
	public SRPSelfCreateFragment(Context context, NavigationBar navigationBar, String type) {
		super(context, navigationBar);
		category = type;
	}
}
