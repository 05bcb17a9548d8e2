/*
 * Shows the user's reading menu as a list. On creation it fills the list from JSON kept in
 * SharedPrefs under "read_json", and each resume asks RequestManager for a fresh copy for the
 * current user. onHttpResponse replaces the rows, refreshes the adapter and writes the raw JSON
 * back under the same key, so the next launch starts from the latest list. Tapping a row
 * dispatches on its category string.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.activity.HistoryActivity;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.ydypt.activity.MyDownLoadActivity;
import com.veldania.souyue.ydypt.module.MineBean;

import adapters.MineReadAdapter;

import login.LoginChecker;

import http.RequestManager;
import http.HttpRequest;

import java.util.ArrayList;

public class Mine_ReadActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener
{

	private MineReadAdapter adapter;
	private ListView listView = null;

	private final String[] titles = { "", "", "", "", "", "" };
	private final int[] flags = { 0, 1, 1, 1, 1, 1 };
	private final int[] iconIds = { 0, R.drawable.mine_read_selfcreate,
			R.drawable.mine_read_bbs, R.drawable.mine_read_talk,
			R.drawable.mine_read_favorite, R.drawable.mine_read_download };

	/**
	 * Rows behind the list; both loaders clear and refill it in place before notifyDataSetChanged,
	 * and onItemClick reads it by tapped position.
	 */
	private ArrayList<MineBean.MineInfo> mineInfos = new ArrayList<MineBean.MineInfo>();
	private RequestManager requestManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_myread_tab);
		((ImageButton) findViewById(R.id.goBack)).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.activity_bar_title);
		if (title != null)
		{
			title.setText("阅读");
		}
		setTitleBarBackground(R.id.rl_login_titlebar);
		setTitleTextColor(R.id.activity_bar_title);
		requestManager = RequestManager.getInstance();
		listView = (ListView) findViewById(R.id.discover_list);
		adapter = new MineReadAdapter(this, mineInfos);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// show the cached list until the fresh one arrives
		Gson gson = new Gson();
		SharedPrefs.init();
		String result = SharedPrefs.getInstance().getString("read_json", "");
		MineBean mineBean = gson.fromJson(result, MineBean.class);
		// A null bean skips the update, so the list stays as the adapter first received it.
		if (mineBean != null)
		{
			ArrayList<MineBean.MineInfo> list = mineBean.getMineInfo();
			// Clearing before checking the inner list means a bean without entries empties the
			// list rather than keeping stale rows.
			mineInfos.clear();
			if (list != null)
			{
				mineInfos.addAll(list);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, not only the first, so returning from a pushed screen reloads the
		// list; the reply comes back through onHttpResponse because this activity is passed as the
		// callback.
		requestManager.request(100, UserManager.getInstance().getUserId(), this);
	}

	@Override
	public void onHttpResponse(HttpRequest request)
	{
		super.onHttpResponse(request);
		HttpResponse res = (HttpResponse) request.getResponse();
		Gson gson = new Gson();
		MineBean mineBean = gson.fromJson(res.data.toString(), MineBean.class);
		// Returning here leaves both the current rows and the cached JSON unchanged.
		if (mineBean == null)
		{
			return;
		}
		ArrayList<MineBean.MineInfo> list = mineBean.getMineInfo();
		mineInfos.clear();
		if(list!=null){
			mineInfos.addAll(list);
		}
		adapter.notifyDataSetChanged();
		// The cache is written only after the list was rebuilt from a non-null bean, storing the
		// same text onCreate parses.
		SharedPrefs.init();
		SharedPrefs.getInstance().putString("read_json", res.data.toString());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// selfcreate and post need a logged-in user: a logged-out tap on post opens login instead
		// of tab 2. A category matching no branch makes the tap do nothing.
		String category = mineInfos.get(position).getCategory();
		if ("selfcreate".equals(category)) {
			if (LoginChecker.isLoggedIn())
			{
				NavigationUtils.openTab(this, 1);
			} 
			else
			{
				NavigationUtils.openLogin(this);
			}
		} else if ("post".equals(category)) {
			if (LoginChecker.isLoggedIn())
			{
				NavigationUtils.openTab(this, 2);
			} 
			else
			{
				NavigationUtils.openLogin(this);
			}
		} else if ("comments".equals(category)) {
			Intent intent = new Intent();
			intent.setClass(this, ICommentaryActivity.class);
			startActivity(intent);
			// Called right after startActivity so the left slide applies to the screen just
			// started.
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}else if ("favorite".equals(category)) {
			Intent intent = new Intent();
			intent.setClass(this, MyFavoriteActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}else if ("download".equals(category)) {
			Intent intent = new Intent();
			intent.setClass(this, MyDownLoadActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}else if ("readhistory".equals(category)) {
			Intent intent = new Intent();
			intent.setClass(this, HistoryActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.goBack:
			super.onBackPressed();
			break;

		default:
			break;
		}
	}

}
