/*
 * Base for simple "mine" lists. A subclass passes the layout, the list view id, the endpoint and a
 * JSON field name. onCreate binds a one-line ArrayAdapter and requests the endpoint with the
 * current user's token. onHttpResponse replaces the rows with that field from each element of the
 * body's list array.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.utils.UserManager;

import http.HttpRequest;
import network.HttpRequestBuilder;

/**
 * "我的"下的列表页: 按当前用户的 token 从服务器取一页, 每行显示一项的某个字段; 返回键关闭.
 */
public abstract class MineListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Fixed by the subclass constructor and read in onCreate, so they must be set before the
	 * activity is created.
	 */
	private final int layoutId;
	private final int listId;
	private final String url;
	private final String field;
	private ArrayAdapter<String> adapter;

	protected MineListActivity(int layoutId, int listId, String url, String field) {
		this.layoutId = layoutId;
		this.listId = listId;
		this.url = url;
		this.field = field;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		findViewById(com.veldania.souyue.R.id.goBack).setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(listId)).setAdapter(adapter);
		HttpRequestBuilder request = new HttpRequestBuilder();
		request.setUrl(url);
		request.addParam("token", UserManager.getInstance().getToken());
		request.setListener(this);
		httpManager.addRequest(request);
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		HttpResponse response = (HttpResponse) request.getResponse();
		// A missing response, body or list yields null, and the early return below leaves the rows
		// unchanged.
		JsonElement list = (response == null || response.getBody() == null) ? null : response.getBody().get("list");
		if (list == null || !list.isJsonArray()) {
			return;
		}
		// Old rows are cleared only once a usable list is present. Each add notifies the list by
		// default.
		adapter.clear();
		for (JsonElement e : list.getAsJsonArray()) {
			// Every element must be an object whose field holds a string.
			adapter.add(e.getAsJsonObject().get(field).getAsString());
		}
	}

	@Override
	public void onClick(View v) {
		// Only goBack has this listener, so the click always means close.
		finish();
	}
}
