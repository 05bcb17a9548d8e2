/*
 * A Q&A tab built on SRPFragment; its three-argument constructor stores the type as the category
 * sent with list requests.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * 兴趣圈首页的「问答」tab: 导航项的问答列表.
 */
public class QAFragment extends SRPFragment {

	public QAFragment() {
	}

	/** @param type 所在页面的类别, 如 "interest" */
	@SuppressLint("ValidFragment")
	public QAFragment(Context context, NavigationBar navigationBar, String type) {
		super(context, navigationBar);
		category = type;
	}
}
