package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.listmodule.BaseInvoke;
import com.veldania.souyue.activeshow.activity.InCommunityActivity;

/**
 * 打开列表项的跳转 (BaseInvoke): 类型 23 为兴趣圈首页, 其余以网页打开它的地址.
 */
public final class InvokeHelper {

	private InvokeHelper() {
	}

	public static void invoke(Activity activity, BaseInvoke invoke) {
		if (invoke.getType() == 23) {
			// 兴趣圈首页
			InCommunityActivity.invoke(activity, invoke.getSrpId(), invoke.getKeyword(), "", "", "", "", 0L);
			return;
		}
		Intent intent = new Intent(activity, WebSrcViewActivity.class);
		intent.putExtra("source_url", invoke.getUrl());
		intent.putExtra("keyword", invoke.getKeyword());
		intent.putExtra("srpId", invoke.getSrpId());
		activity.startActivity(intent);
	}
}
