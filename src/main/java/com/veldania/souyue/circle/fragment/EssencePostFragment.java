/*
 * Sets up the shared list fragment like the bar tab, but category is always essence, whatever the
 * arguments say. getListView hands out the parent's list field as it is.
 */
package com.veldania.souyue.circle.fragment;

import android.os.Bundle;

import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

/**
 * 兴趣圈首页的「精华」tab: 圈中这个标签 (参数 tag_id) 的精华帖列表.
 */
public class EssencePostFragment extends SRPFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyword = getArguments().getString("keyword");
		tagId = getArguments().getString("tag_id");
		category = "essence";
	}

	public PullToRefreshListView getListView() {
		return listView;
	}
}
