package com.veldania.souyue.activity;

import com.veldania.souyue.R;
import com.veldania.souyue.net.UrlConfig;

/**
 * 我的评论: 当前用户发表的评论, 来自服务器.
 */
public class ICommentaryActivity extends MineListActivity {

	public ICommentaryActivity() {
		// Each row shows the content field of one comment.
		super(R.layout.act_my_commentary, R.id.lv_list_icommentary, UrlConfig.myComments, "content");
	}
}
