/*
 * When its view is created, the fragment sends one list request through RequestManager with seven
 * positional parameters taken from its arguments and the logged-in user. It then fills a simple
 * string list with the "title" of each entry in the response's "list" array. An empty result shows
 * the loading view's no-data state, a failure shows its error state, and a non-empty result hides
 * the loading view.
 */
package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.veldania.souyue.R;
import com.veldania.souyue.net.AppVersion;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.utils.UserManager;

import fz.NetRequest;
import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

/**
 * 首页列表: 按参数 srpId、keyword 从服务器取资讯标题 (请求 80010). 没有数据或出错时显示提示, 点提示由
 * IndexFragmentRefreshListener 强制刷新重取.
 */
public class IndexFragment extends Fragment implements HttpListener {

	/** 请求参数: srpId、keyword、token、userId、起始 id、条数、版本 */
	String firstRequestParam;
	/**
	 * These seven fields go to setParams in declaration order, and that order defines the request.
	 */
	String secondRequestParam;
	String thirdRequestParam;
	String fourthRequestParam;
	String fifthRequestParam;
	String sixthRequestParam;
	String seventhRequestParam;
	RequestManager requestManager = RequestManager.getInstance();

	private LoadingStateView loadingView;
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.act_fragment_index, container, false);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		((ListView) view.findViewById(R.id.act_index_list)).setAdapter(adapter);
		loadingView = new LoadingStateView(getActivity(), view.findViewById(R.id.ll_data_loading));
		loadingView.setRefreshListener(new IndexFragmentRefreshListener(this));

		// Missing arguments become an empty Bundle, so srpId and keyword are then null instead of
		// throwing.
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		firstRequestParam = args.getString("srpId");
		secondRequestParam = args.getString("keyword");
		thirdRequestParam = UserManager.getInstance().getToken();
		fourthRequestParam = UserManager.getInstance().getUserId();
		// Starts at id "0" and asks for 20 entries; this fragment requests only this first page.
		fifthRequestParam = "0";
		sixthRequestParam = "20";
		seventhRequestParam = AppVersion.getAppVersion();
		NetRequest request = new NetRequest(80010, this);
		request.setParams(firstRequestParam, secondRequestParam, thirdRequestParam, fourthRequestParam,
				fifthRequestParam, sixthRequestParam, seventhRequestParam);
		requestManager.addRequest(request);
		return view;
	}

	@Override
	public void onHttpStart(HttpRequest request) {
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		// Skips responses that arrive after the fragment has left its activity, when its views
		// must not be touched.
		if (getActivity() == null) {
			return;
		}
		HttpResponse response = (HttpResponse) request.getResponse();
		// Each response replaces the list; a body without "list" leaves it empty and leads to the
		// no-data state.
		adapter.clear();
		if (response.getBody() != null && response.getBody().has("list")) {
			for (JsonElement e : response.getBody().getAsJsonArray("list")) {
				adapter.add(e.getAsJsonObject().get("title").getAsString());
			}
		}
		if (adapter.isEmpty()) {
			loadingView.showNoData();
		} else {
			loadingView.hideView();
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		if (getActivity() != null) {
			loadingView.showError();
		}
	}
}
