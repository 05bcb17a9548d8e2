/*
 * Sets up the shared search-result list fragment from its arguments before the list is built. It
 * always copies keyword and tag_id. It sets category to essence only when onlyjing equals the
 * string 1; otherwise category is left as the parent set it.
 */
package com.veldania.souyue.circle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

/**
 * 兴趣圈首页的「圈吧」tab: 圈中这个标签 (参数 tag_id) 的帖子列表; 参数 onlyjing 为 "1" 时只列精华帖.
 */
public class CircleBarFragment extends SRPFragment {

	/** 帖子列表 (同 listView) */
	public PullToRefreshListView pullListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyword = getArguments().getString("keyword");
		tagId = getArguments().getString("tag_id");
		if ("1".equals(getArguments().getString("onlyjing"))) {
			category = "essence";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Exposes the parent's list under a public name; this field is null until onCreateView has
		// run.
		pullListView = listView;
		return view;
	}
}
