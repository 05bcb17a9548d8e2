/*
 * A list tab that reuses SRPFragment's loading and keeps an admin flag set by its host.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * 兴趣圈首页的「博客」tab: 导航项的博客列表.
 */
public class BlogFragment extends SRPFragment {

	boolean admin;

	public BlogFragment() {
	}

	/** @param type 所在页面的类别, 如 "interest" */
	@SuppressLint("ValidFragment")
	public BlogFragment(Context context, NavigationBar navigationBar, String type) {
		super(context, navigationBar);
		// The type argument becomes the category sent with list requests.
		category = type;
	}

	/** 当前用户是圈主 (管理员) */
	public void setAdmin(boolean admin) {
		this.admin = admin;
	}
}
