/*
 * A Fragment base for main-screen tabs. It records its host on attach and finds the title and
 * navigation bars in its view by id. Its HttpListener callbacks and its tab-reset and refresh
 * hooks are empty for subclasses to override.
 */
package com.veldania.souyue.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import http.HttpListener;
import http.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 主界面一个 tab 的页面: 作为请求的监听者; context、activity 为所在的页面.
 */
public class BaseTabFragment extends Fragment implements HttpListener {

	protected Context context;
	protected Activity activity;
	protected LoadingStateView loadingStateView;
	/** 网页的前进、后退、刷新栏 */
	protected View naviBar;
	/** 图片加载 (Universal-Image-Loader) */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		// The host context must be an Activity; any other context makes this cast throw during
		// attach.
		this.activity = (Activity) context;
	}

	/** 找到页面中的网页导航栏 */
	public void initNaviBar(int id) {
		// If the view has not been created yet, naviBar becomes null.
		naviBar = getView() == null ? null : getView().findViewById(id);
	}

	/** 找到页面的标题栏, 按主题设背景 */
	public void initTitleBar(int id) {
		// Does nothing before the view exists.
		if (getView() != null) {
			ThemeViewUtils.setHeadBackground(getView().findViewById(id));
		}
	}

	/** 再次点了本页的 tab: 回到初始状态 */
	public void onTabReset() {
	}

	/** 重新加载本页 */
	public void refresh() {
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
