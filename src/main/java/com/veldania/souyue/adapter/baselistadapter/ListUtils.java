/*
 * Static helpers for list rows: they read an item's bottom-bar style and turn a title that may be
 * null or hold HTML into displayable text.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.veldania.souyue.module.listmodule.BaseListData;

/**
 * 列表行的小工具: 底栏样式与标题文字.
 */
public final class ListUtils {

	private ListUtils() {
	}

	/** 列表项的底栏样式 (FootItemBean.bottomViewType), 没有底栏为 0 */
	public static int getBottomType(Object item) {
		// A null item, or any object that is not BaseListData, fails the instanceof test and also
		// gives 0, as does a missing foot view.
		if (item instanceof BaseListData && ((BaseListData) item).getFootView() != null) {
			return ((BaseListData) item).getFootView().getBottomViewType();
		}
		return 0;
	}

	/** 标题 (可带 HTML 标签); null 显示为空 */
	public static void setTitle(TextView view, String title) {
		// Html.fromHtml parses the tags, so raw markup never shows in the row.
		view.setText(title == null ? "" : Html.fromHtml(title));
	}

	/** 带图标文字的标题: 图标由行里标题前的 HotConfigView 显示, 这里是标题本身 */
	public static CharSequence buildTitle(Context context, String titleIcon, String title) {
		return Html.fromHtml(title == null ? "" : title);
	}
}
