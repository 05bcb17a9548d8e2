/*
 * Hosts one SearchFragment in a FrameLayout built in code. The caller's searchBack flag goes to
 * the fragment as an argument.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.veldania.souyue.R;
import com.veldania.souyue.ydypt.fragment.SearchFragment;

/**
 * 搜索页: 显示搜索网页 (SearchFragment); 网页的加载状态经 SrpWebViewClient 回到该页面.
 */
public class SearchActivity extends FragmentActivity {

	public SearchFragment searchFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content = new FrameLayout(this);
		// The container needs the main_content id so the fragment can be added to it and found
		// again by that id.
		content.setId(R.id.main_content);
		setContentView(content);
		// After the activity is recreated, the fragment manager restores the earlier fragment. A
		// new one is added only when none is found, so two fragments never stack.
		searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.main_content);
		if (searchFragment == null) {
			searchFragment = new SearchFragment();
			Bundle args = new Bundle();
			// searchBack is 0 when the caller did not set it.
			args.putInt("searchBack", getIntent().getIntExtra("searchBack", 0));
			searchFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.main_content, searchFragment).commit();
		}
	}
}
