/*
 * Adds nothing to CommonFragment. The empty constructor lets the system recreate it, and the other
 * passes the activity and nav item up.
 */
package com.veldania.souyue.ydypt.fragment;

import android.app.Activity;

import com.veldania.souyue.fragment.CommonFragment;
import com.veldania.souyue.module.NavigationBar;

/**
 * 圈首页的 "推荐企业" 页: 按导航项列出内容, 同普通列表页.
 */
public class LongTengFragment extends CommonFragment {

	public LongTengFragment() {
	}

	public LongTengFragment(Activity activity, NavigationBar navigationBar) {
		super(activity, navigationBar);
	}
}
