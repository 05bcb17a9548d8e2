package com.veldania.souyue.bases;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veldania.souyue.R;
import com.veldania.souyue.utils.ActivityStack;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

/**
 * 应用页面的基类: 作为请求的监听者, 并登记在 ActivityStack 中 (接口返回 token 过期时以最上层页面处理).
 */
public class BaseActivity extends FragmentActivity implements HttpListener {

	protected RequestManager httpManager = RequestManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		ActivityStack.activities.remove(this);
		super.onDestroy();
	}

	/** 标题栏 (id) 用主题的标题栏背景色 */
	protected void setTitleBarBackground(int id) {
		View bar = findViewById(id);
		if (bar != null) {
			bar.setBackgroundColor(getResources().getColor(R.color.all_titlebar_bg_color));
		}
	}

	/** 标题文字 (id) 用主题的标题文字颜色 */
	protected void setTitleTextColor(int id) {
		View title = findViewById(id);
		if (title instanceof TextView) {
			((TextView) title).setTextColor(getResources().getColor(R.color.bar_center_title_color));
		}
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
