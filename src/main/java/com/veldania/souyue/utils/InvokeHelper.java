package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.listmodule.BaseInvoke;

/**
 * 打开列表项的跳转 (BaseInvoke): 以网页打开它的地址.
 */
public final class InvokeHelper {

	private InvokeHelper() {
	}

	public static void invoke(Activity activity, BaseInvoke invoke) {
		Intent intent = new Intent(activity, WebSrcViewActivity.class);
		intent.putExtra("source_url", invoke.getUrl());
		intent.putExtra("keyword", invoke.getKeyword());
		intent.putExtra("srpId", invoke.getSrpId());
		activity.startActivity(intent);
	}
}
