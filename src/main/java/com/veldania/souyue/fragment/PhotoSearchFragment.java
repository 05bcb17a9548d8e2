/*
 * An image tab built on SRPFragment that sets no category of its own, leaving it null for list
 * requests.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.souyue.module.NavigationBar;

/**
 * 兴趣圈首页的「图片」tab: 导航项的图片列表.
 */
public class PhotoSearchFragment extends SRPFragment {

	public PhotoSearchFragment() {
	}

	@SuppressLint("ValidFragment")
	public PhotoSearchFragment(Context context, NavigationBar navigationBar) {
		super(context, navigationBar);
	}
}
