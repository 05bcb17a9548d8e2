package com.veldania.souyue.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import http.HttpListener;
import http.HttpRequest;

/**
 * 主界面一个 tab 的页面: 作为请求的监听者; context 为所在的页面.
 */
public class BaseTabFragment extends Fragment implements HttpListener {

	protected Context context;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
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
