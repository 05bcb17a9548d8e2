/*
 * Base for the pages in the my-circle activity: it holds the shared RequestManager and the
 * attached context, and gives empty HTTP callbacks so subclasses override only those they need.
 */
package com.veldania.souyue.activeshow.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

/**
 * 我的圈子页 (MyCircleListActivity) 中的页面: 作为请求的监听者; broadcaster 发应用内的全局广播.
 */
public class MyCircleBaseFragment extends Fragment implements HttpListener {

	protected RequestManager httpManager = RequestManager.getInstance();
	/** 所在的页面, 用来发广播 */
	protected Context broadcaster;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Null until attachment, so broadcasts can only go out once attached.
		broadcaster = context;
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
