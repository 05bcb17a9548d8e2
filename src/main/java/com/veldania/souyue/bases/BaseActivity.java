/*
 * Base activity that keeps itself in ActivityStack.activities from onCreate until onDestroy. It
 * also acts as an HttpListener whose callbacks are empty, for subclasses to override. Subclasses
 * get helpers that theme a title bar and its text from a view id, plus a back handler that a
 * layout's onClick can call.
 */
package com.veldania.souyue.bases;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.utils.ActivityStack;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;
import android.view.View;

/**
 * 应用页面的基类: 作为请求的监听者, 并登记在 ActivityStack 中 (接口返回 token 过期时以最上层页面处理).
 */
public class BaseActivity extends FragmentActivity implements HttpListener {

	/**
	 * Obtained once per activity from RequestManager.getInstance(); subclasses queue their
	 * requests through it.
	 */
	protected RequestManager httpManager = RequestManager.getInstance();

	/** 本页面 */
	protected Context context = this;
	/** 发应用内的全局广播 (本页面) */
	protected Context broadcaster = this;

	/** 标题栏与加载提示, 由子类在 setContentView 后赋值 */
	protected RelativeLayout headLayout;
	protected LoadingStateView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy, so the list no longer holds this activity once teardown
		// starts.
		ActivityStack.activities.remove(this);
		super.onDestroy();
	}

	/** 标题栏 (id) 使用主题的背景 */
	protected void setTitleBarBackground(int id) {
		ThemeViewUtils.setHeadBackground(findViewById(id));
	}

	/** 标题文字 (id) 使用主题的文字颜色 */
	protected void setTitleTextColor(int id) {
		ThemeViewUtils.setTitleTextColor(findViewById(id));
	}

	/** 标题栏的返回按钮 (布局中 onClick) */
	public void onBackPressClick(View view) {
		// Must stay public and take a single View so that a layout's android:onClick can find it.
		onBackPressed();
	}

	@Override
	public void onHttpStart(HttpRequest request) {
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
	}

	@Override
	public void onHttpError(HttpRequest request) {
	}
}
