package com.veldania.souyue.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * 全站搜索页: 即搜索页 (SearchActivity), 由搏击首页的头部打开, 返回键回到原页面.
 */
public class SearchAllActivity extends SearchActivity {

	/** @param srpId 发起搜索的频道 (兴趣圈) 的 id */
	public static void invoke(Activity context, String srpId) {
		Intent intent = new Intent(context, SearchAllActivity.class);
		intent.putExtra("srpId", srpId);
		// Reaches SearchFragment as its "searchBack" argument through SearchActivity; a plain
		// SearchActivity gets 0.
		intent.putExtra("searchBack", 1);
		context.startActivity(intent);
	}
}
