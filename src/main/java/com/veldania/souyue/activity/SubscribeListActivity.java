/*
 * On create, makes one requestSearch call through DataRequester with the current user id and an
 * empty string, with this activity as listener. On response, Gson parses the body into
 * SuberedItemInfo items, which fill the list through SubscribedListAdapter. The title is the
 * string resource id the caller passed as nav_index, with manager_grid_subject as the fallback.
 * Any request still running is cancelled in onDestroy.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.R;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.utils.UserManager;

import adapter.SubscribedListAdapter;
import http.DataRequester;
import http.HttpListener;
import http.HttpRequest;
import json.JsonUtil;

import java.util.List;

/**
 * 全部可订阅的栏目: 标题为 nav_index (字符串资源 id), 列出所有栏目.
 */
public class SubscribeListActivity extends FragmentActivity implements HttpListener {

	/**
	 * Kept so that onDestroy can cancel a request that is still running.
	 */
	private DataRequester requester;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gpub_subscribe_list);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getIntExtra("nav_index", R.string.manager_grid_subject));
		requester = new DataRequester(this);
		requester.requestSearch(4, UserManager.getInstance().getUserId(), "", this);
	}

	@Override
	protected void onDestroy() {
		// Cancels before super.onDestroy, while the requester still belongs to a live activity.
		requester.cancel();
		super.onDestroy();
	}

	@Override
	public void onHttpStart(HttpRequest request) {
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		// A TypeToken carries the generic List type, because List<SuberedItemInfo> cannot be
		// passed to Gson as a plain class.
		List<SuberedItemInfo> items = JsonUtil.fromJson(((HttpResponse) request.getResponse()).getBodyElement(),
				new TypeToken<List<SuberedItemInfo>>() {
				}.getType());
		((ListView) findViewById(R.id.gpub_list)).setAdapter(new SubscribedListAdapter(this, items));
	}

	@Override
	public void onHttpError(HttpRequest request) {
	}
}
