/*
 * Activity with two tabs, "my circles" and "add circle", sharing one content container. onCreate
 * and each tab tap call show, which marks one tab selected and replaces the container with a fresh
 * fragment; the intent extra picks the starting tab, and fragments can call setLoading and
 * changeToCircle. The back button, the only other registered view, closes the page.
 */
package com.veldania.souyue.activeshow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.fragment.AddCircleListFragment;
import com.veldania.souyue.activeshow.fragment.MyCircleListFragment;
import com.veldania.souyue.bases.BaseActivity;

/**
 * 我的圈子: 两页, "我的圈子" (MyCircleListFragment) 与 "加圈子" (AddCircleListFragment, 圈子分类).
 * 以 invoke(context, "TARGET_ADD") 打开时先显示加圈子.
 */
public class MyCircleListActivity extends BaseActivity implements View.OnClickListener {

	/** 打开时显示的页, "TARGET_ADD" 为加圈子 */
	public static final String EXTRA_TARGET = "target";
	public static final String TARGET_ADD = "TARGET_ADD";

	private TextView mineTab;
	private TextView addTab;
	private View loadingBar;

	public static void invoke(Context context, String target) {
		Intent intent = new Intent(context, MyCircleListActivity.class);
		intent.putExtra(EXTRA_TARGET, target);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_my_circle_list);
		mineTab = (TextView) findViewById(R.id.comm_tab_mine);
		addTab = (TextView) findViewById(R.id.comm_tab_add);
		loadingBar = findViewById(R.id.loading_bar);
		mineTab.setOnClickListener(this);
		addTab.setOnClickListener(this);
		findViewById(R.id.main_back).setOnClickListener(this);
		// Calling equals on the constant handles a missing extra (null): it simply gives false and
		// the mine tab opens.
		if (TARGET_ADD.equals(getIntent().getStringExtra(EXTRA_TARGET))) {
			changeToCircle();
		} else {
			show(new MyCircleListFragment(), mineTab);
		}
	}

	/** 换到加圈子页 */
	public void changeToCircle() {
		show(new AddCircleListFragment(), addTab);
	}

	/** 加入/退出请求进行中时显示转圈 */
	public void setLoading(boolean loading) {
		loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	private void show(Fragment fragment, TextView tab) {
		// Exactly one tab ends up selected, since tab is always one of the two.
		mineTab.setSelected(tab == mineTab);
		addTab.setSelected(tab == addTab);
		// A new fragment instance replaces the old one each time, so tapping the current tab
		// reloads it.
		getSupportFragmentManager().beginTransaction().replace(R.id.comm_circle_content, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		if (v == mineTab) {
			show(new MyCircleListFragment(), mineTab);
		} else if (v == addTab) {
			changeToCircle();
		} else {
			// Only the back button is registered besides the tabs, so this branch closes the page.
			finish();
		}
	}
}
