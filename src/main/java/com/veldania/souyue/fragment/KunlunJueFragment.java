/*
 * A web page tab built on WebpageFragment that also holds a scroll listener set by its host page.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.ui.AbsListViewScrollListener;

/**
 * 兴趣圈首页的网页资讯 tab (类别 web、protistNews、internet): 打开导航项的网页.
 */
public class KunlunJueFragment extends WebpageFragment {

	/** 所在页面设的滚动监听 */
	public AbsListViewScrollListener scrollListener;

	public KunlunJueFragment() {
	}

	@SuppressLint("ValidFragment")
	public KunlunJueFragment(Context context, NavigationBar navigationBar) {
		super(context, navigationBar);
	}
}
