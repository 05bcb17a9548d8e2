/*
 * Shows the navigation item's url in a CBaseWebView, with a loading layout stacked above it in one
 * FrameLayout. onCreateView builds the frame and the web view. onViewCreated connects the loading
 * view's refresh action to loadData and then loads the page. loadData depends on webView, so it
 * does nothing until onCreateView has run.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veldania.souyue.R;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.webview.CBaseWebView;

/**
 * 兴趣圈首页的网页 tab: 打开导航项的地址.
 */
public class WebpageFragment extends SRPFragment {

	/** 显示网页的视图 */
	public View contentView;
	CBaseWebView webView;

	public WebpageFragment() {
	}

	@SuppressLint("ValidFragment")
	public WebpageFragment(Context context, NavigationBar navigationBar) {
		super(context, navigationBar);
	}

	/** 网页的地址 */
	String pageUrl() {
		// Returns null when there is no navigation item, and loadUrl is then called with null.
		return navigationBar == null ? null : navigationBar.url();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout frame = new FrameLayout(getActivity());
		webView = new CBaseWebView(getActivity());
		webView.init();
		contentView = webView;
		frame.addView(webView);
		// The loading layout is added after the web view, so the FrameLayout draws it on top.
		frame.addView(inflater.inflate(R.layout.loading, frame, false));
		return frame;
	}

	/** 载入网页; view 为 null 时 (刷新) 只重新载入 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (view != null) {
			super.onViewCreated(view, savedInstanceState);
			LoadingStateView loading = new LoadingStateView(getActivity(), view.findViewById(R.id.ll_data_loading));
			loading.setRefreshListener(new LoadingStateView.RefreshListener() {
				@Override
				public void clickRefresh() {
					loadData();
				}
			});
			webView.setLoadingView(loading);
		}
		loadData();
	}

	@Override
	public void loadData() {
		if (webView != null) {
			// The inherited isLoaded flag is set whenever a load starts, whatever the outcome of
			// the page load.
			isLoaded = true;
			webView.loadUrl(pageUrl());
		}
	}
}
