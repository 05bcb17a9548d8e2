/*
 * The constructor only hands the shared list page its layout, list id, reading-history address and
 * the field name title; nothing else is overridden.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.R;
import com.veldania.souyue.activity.MineListActivity;
import com.veldania.souyue.net.UrlConfig;

/**
 * 阅读历史: 当前用户读过的资讯标题, 来自服务器.
 */
public class HistoryActivity extends MineListActivity {

	public HistoryActivity() {
		super(R.layout.activity_history, R.id.act_history_list, UrlConfig.readHistory, "title");
	}
}
