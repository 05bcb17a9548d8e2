package com.veldania.souyue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.HttpRequest;
import network.HttpRequestBuilder;

/**
 * 我的收藏: 当前用户收藏的资讯标题, 来自服务器.
 */
public class MyFavoriteActivity extends BaseActivity implements View.OnClickListener {

	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_favorite);
		findViewById(R.id.goBack).setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.act_favorite_list)).setAdapter(adapter);
		HttpRequestBuilder request = new HttpRequestBuilder();
		request.setUrl(UrlConfig.myFavorites);
		request.addParam("token", UserManager.getInstance().getToken());
		request.setListener(this);
		httpManager.addRequest(request);
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		HttpResponse response = (HttpResponse) request.getResponse();
		adapter.clear();
		for (JsonElement e : response.getBody().getAsJsonArray("list")) {
			adapter.add(e.getAsJsonObject().get("title").getAsString());
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
