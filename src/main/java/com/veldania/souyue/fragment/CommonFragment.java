/*
 * An SRPFragment list tab with an optional category; all of its loading behaviour is inherited.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * 兴趣圈首页的一般 tab: 导航项的内容列表.
 */
public class CommonFragment extends SRPFragment {

	public CommonFragment() {
	}

	@SuppressLint("ValidFragment")
	public CommonFragment(Context context, NavigationBar navigationBar) {
		super(context, navigationBar);
	}

	/** @param type 所在页面的类别, 如 "interest" */
	@SuppressLint("ValidFragment")
	public CommonFragment(Context context, NavigationBar navigationBar, String type) {
		super(context, navigationBar);
		// Stored in category, which addListParams sends as the "category" parameter.
		category = type;
	}
}
