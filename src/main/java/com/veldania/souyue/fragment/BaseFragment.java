/*
 * A Fragment base whose HttpListener callbacks do nothing, so subclasses override only the ones
 * they need. It also exposes the shared RequestManager.
 */
package com.veldania.souyue.fragment;

import androidx.fragment.app.Fragment;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

/**
 * 频道页的基类: 带请求管理, 是自己请求的监听者.
 */
public class BaseFragment extends Fragment implements HttpListener {

	protected RequestManager requestManager = RequestManager.getInstance();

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
