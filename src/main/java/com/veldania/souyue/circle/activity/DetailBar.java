/*
 * Wraps one bar view of the detail page so callers can show or hide it, post delayed work on it,
 * and enable or disable the buttons it holds.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * 详情页的一条栏 (底部的评论栏或操作按钮栏): 包着它的视图, 网页加载完后才可用.
 */
final class DetailBar {

	final View view;

	DetailBar(View view) {
		this.view = view;
	}

	void show() {
		view.setVisibility(View.VISIBLE);
	}

	void setVisibility(int visibility) {
		view.setVisibility(visibility);
	}

	boolean postDelayed(Runnable action, long delayMillis) {
		return view.postDelayed(action, delayMillis);
	}

	/** 栏中每个按钮可否点 */
	void setButtonsEnabled(boolean enabled) {
		// The bar view must be a ViewGroup, and only its direct children are enabled or disabled.
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++) {
			group.getChildAt(i).setEnabled(enabled);
		}
	}

	/** 内容已就绪: 栏可用 (不可用时按钮都不能点) */
	void setReady(boolean ready) {
		setButtonsEnabled(ready);
	}

	/** 正在写评论时栏让位给评论框 */
	void setEditing(boolean editing) {
		view.setVisibility(editing ? View.INVISIBLE : View.VISIBLE);
	}
}
