/*
 * Opens the target of a list item or of a typed request. The BaseInvoke overload checks in order:
 * live-stream data goes to LiveItemDispatcher, type 23 opens the interest circle home, and
 * anything else opens its URL in WebSrcViewActivity. The typed overload reads its page arguments
 * by position.
 */
package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.live.bean.LiveItemBean;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.utils.LiveItemDispatcher;
import com.veldania.souyue.module.listmodule.BaseInvoke;
import com.veldania.souyue.activeshow.activity.InCommunityActivity;

/**
 * 打开列表项的跳转 (BaseInvoke): 直播项交给直播模块, 类型 23 为兴趣圈首页, 其余以网页打开它的地址.
 */
public final class InvokeHelper {

	private InvokeHelper() {
	}

	/**
	 * 按类型打开: 0 搜索结果页 (keyword, srpId, ...), 4 兴趣圈首页 (srpId, keyword, 圈名, 图片, md5);
	 * 其它类型 (如 8 订阅) 这里没有页面, 只记日志.
	 */
	public static void invoke(int type, Activity activity, String... args) {
		if (type == 0) {
			// Needs at least two arguments. The fourth, when present, is passed as the source;
			// otherwise "" is passed.
			NavigationUtils.openSrp(activity, args[0], args[1], args.length > 3 ? args[3] : "");
		} else if (type == 4) {
			// Reads positions 0, 1, 2 and 4, so fewer than five arguments throws
			// ArrayIndexOutOfBoundsException.
			InCommunityActivity.invoke(activity, args[0], args[1], args[2], "", "", args[4], 0L);
		} else {
			android.util.Log.i("InvokeHelper", "no page for type " + type);
		}
	}

	public static void invoke(Activity activity, BaseInvoke invoke) {
		if (invoke.getData() instanceof LiveItemBean) {
			// 直播项 (明星出镜): 转成直播列表行, 按 invokeType 进直播间/回放
			Gson gson = new Gson();
			// The round trip through JSON copies the bean's fields into a LiveListInfo by matching
			// JSON field names; fields with no match keep their defaults.
			LiveItemDispatcher.dispatchItemClick(activity, gson.fromJson(gson.toJson(invoke.getData()), LiveListInfo.class));
			return;
		}
		// Checked after the live test, so a live item never reaches this branch even if its type
		// is 23.
		if (invoke.getType() == 23) {
			// 兴趣圈首页
			InCommunityActivity.invoke(activity, invoke.getSrpId(), invoke.getKeyword(), "", "", "", "", 0L);
			return;
		}
		// The web page receives keyword and srpId alongside source_url.
		Intent intent = new Intent(activity, WebSrcViewActivity.class);
		intent.putExtra("source_url", invoke.getUrl());
		intent.putExtra("keyword", invoke.getKeyword());
		intent.putExtra("srpId", invoke.getSrpId());
		activity.startActivity(intent);
	}
}
