/*
 * Dialog button handler that shares the fragment's current search item through its newsApi with
 * the user's token, whichever button was pressed.
 */
package com.veldania.souyue.ydypt.fragment;

import android.content.DialogInterface;

import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

/**
 * 网页 tab 的 "分享到搜悦" 提示框中的 "继续": 游客不登录, 把网页 tab 要分享的网页照常分享到搜悦
 * (应答回到 WebSrcViewFragment.shareSuccess).
 */
public class WebSrcViewShare implements DialogInterface.OnClickListener {

	private final WebSrcViewFragment fragment;

	public WebSrcViewShare(WebSrcViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SearchResultItem item = fragment.searchItem;
		// With no item there is nothing to share.
		if (item == null) {
			return;
		}
		// The title comes from StringUtils.buildTitle of the title and description. The image is
		// the first image, or an empty string when the list is null or empty.
		fragment.newsApi.requestShare(UserManager.getInstance().getToken(), item.url(),
				StringUtils.buildTitle(item.title(), item.description()),
				item.image() != null && item.image().size() > 0 ? (String) item.image().get(0) : "",
				item.description(), item.date(), item.source(), item.keyword(), item.srpId());
	}
}
