/*
 * WebpageFragment with no behaviour of its own; both constructors only delegate, so it loads the
 * navigation item's url in the same way.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * 兴趣圈首页的「小档案」tab: 打开导航项的档案网页.
 */
public class XiaoDanganFragment extends WebpageFragment {

	public XiaoDanganFragment() {
	}

	@SuppressLint("ValidFragment")
	public XiaoDanganFragment(Context context, NavigationBar navigationBar) {
		super(context, navigationBar);
	}
}
