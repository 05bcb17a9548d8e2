/*
 * The request is sent in onCreate with this activity as listener. onHttpResponse rebuilds the
 * circle list and an ArrayAdapter of their titles, so list row i always matches circles.get(i).
 * Checked state lives in the ListView, which is in multiple-choice mode, and is read back by index
 * when OK is tapped.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veldania.souyue.activeshow.module.MyCircleListBean;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.utils.UserManager;

import http.HttpListener;
import http.HttpRequest;
import requestapi.HttpRequestSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布直播时"同步到圈子": 列出登录用户已加入的圈子 (我的圈子请求 13121), 可多选, 确定后把
 * SrpIds (逗号分隔的 srpId)、keywords (逗号分隔的圈子关键词)、srpInfoMap (srpId -> keyword)
 * 与 hasBeenSelected (选中的 srpId) 交还给发布页.
 */
public class LiveChooseCircleActivity extends RightSwipeActivity implements HttpListener, View.OnClickListener {

	private ListView listView;
	private View emptyView;
	/**
	 * Kept in the same order as the adapter rows, so a row index finds its circle here.
	 */
	private List<MyCircleListBean.RecommendInterestListBean> circles = new ArrayList<>();
	/** 发布页上次选中的 srpId */
	private ArrayList<String> hasBeenSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_choose_circle);
		// The launcher may omit this extra; an empty list then means no row starts checked.
		hasBeenSelected = getIntent().getStringArrayListExtra("hasBeenSelected");
		if (hasBeenSelected == null) {
			hasBeenSelected = new ArrayList<>();
		}
		listView = (ListView) findViewById(R.id.live_choose_circle_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		emptyView = findViewById(R.id.live_choose_circle_empty);
		findViewById(R.id.live_choose_circle_back).setOnClickListener(this);
		findViewById(R.id.live_choose_circle_ok).setOnClickListener(this);
		// 我的圈子
		HttpRequestSender.send(13121, this, UserManager.getInstance().getUserId());
	}

	@Override
	public void onHttpStart(HttpRequest request) {
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		MyCircleListBean bean = (MyCircleListBean) request.getResponse();
		// Cleared first, so a repeated response replaces the rows rather than appending to them.
		circles.clear();
		if (bean.getMyInterestList() != null) {
			circles.addAll(bean.getMyInterestList());
		}
		List<String> titles = new ArrayList<>();
		for (MyCircleListBean.RecommendInterestListBean circle : circles) {
			titles.add(circle.getTitle());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, titles));
		// 上次选过的圈子保持选中
		for (int i = 0; i < circles.size(); i++) {
			// Checks are set after setAdapter because setting an adapter resets a multiple-choice
			// list's checked state; a row is checked when its srpId was passed in.
			listView.setItemChecked(i, hasBeenSelected.contains(circles.get(i).getSrpId()));
		}
		emptyView.setVisibility(circles.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onHttpError(HttpRequest request) {
		// On error the empty view is shown and the list keeps whatever rows it already held.
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Only OK returns data; back and any other click finish with the default cancelled result.
		if (v.getId() == R.id.live_choose_circle_ok) {
			ArrayList<String> selected = new ArrayList<>();
			HashMap<String, String> srpInfoMap = new HashMap<>();
			List<String> keywords = new ArrayList<>();
			for (int i = 0; i < circles.size(); i++) {
				if (listView.isItemChecked(i)) {
					MyCircleListBean.RecommendInterestListBean circle = circles.get(i);
					selected.add(circle.getSrpId());
					srpInfoMap.put(circle.getSrpId(), circle.getKeyword());
					keywords.add(circle.getKeyword());
				}
			}
			Intent data = new Intent();
			// Both strings are joined in list order, e.g. checked circles with srpIds 11 and 42
			// give "11,42"; with nothing checked the result is an empty string.
			data.putExtra("SrpIds", TextUtils.join(",", selected));
			data.putExtra("keywords", TextUtils.join(",", keywords));
			data.putExtra("srpInfoMap", srpInfoMap);
			data.putStringArrayListExtra("hasBeenSelected", selected);
			setResult(Activity.RESULT_OK, data);
		}
		finish();
	}
}
