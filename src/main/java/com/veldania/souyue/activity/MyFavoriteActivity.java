/*
 * A "mine" list for the favorites endpoint that shows each entry's title string.
 */
package com.veldania.souyue.activity;

import com.veldania.souyue.R;
import com.veldania.souyue.net.UrlConfig;

/**
 * 我的收藏: 当前用户收藏的资讯标题, 来自服务器.
 */
public class MyFavoriteActivity extends MineListActivity {

	public MyFavoriteActivity() {
		super(R.layout.act_my_favorite, R.id.act_favorite_list, UrlConfig.myFavorites, "title");
	}
}
