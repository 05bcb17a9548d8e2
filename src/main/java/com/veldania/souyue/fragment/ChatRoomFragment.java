/*
 * A web page tab whose page address comes from the item passed to its constructor.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;

import com.veldania.souyue.module.SearchResultItem;

/**
 * 兴趣圈首页的「聊天室」tab: 打开聊天室的网页 (item 的地址).
 */
public class ChatRoomFragment extends WebpageFragment {

	private SearchResultItem item;

	public ChatRoomFragment() {
	}

	@SuppressLint("ValidFragment")
	public ChatRoomFragment(SearchResultItem item) {
		this.item = item;
	}

	@Override
	String pageUrl() {
		// Null when the no-arg constructor was used, since item is then unset.
		return item == null ? null : item.url();
	}
}
