/*
 * Main tab host. onCreate builds one tab view per entry of MainApplication's tab config, tagging
 * each with its index. selectTab highlights the tab and replaces main_content with a fragment
 * chosen by tab type. currentTab links the highlight, getUrl and getType to the same config entry.
 * The running flag on MainApplication is set in onCreate and cleared in onDestroy. onCreateDialog
 * builds the two login prompts for ids 0 and 1.
 */
package com.veldania.souyue.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.ydypt.fragment.MySubscribeListFragment;
import com.veldania.souyue.ydypt.fragment.CircleIndexFragment;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ydypt.fragment.MixedModuleFragment;
import com.veldania.souyue.ydypt.fragment.SearchFragment;
import com.veldania.souyue.ydypt.fragment.WebSrcViewFragment;
import com.veldania.souyue.ydypt.fragment.WebSrcViewShare;
import com.veldania.souyue.ydypt.fragment.VideoFragment;
import com.veldania.souyue.wrestle.fragment.WrestleDynamicFragment;
import com.veldania.souyue.wrestle.fragment.WrestleHomeFragment;
import com.veldania.souyue.ydypt.module.CloudingConfigBean;

import java.util.List;

import login.LoginChecker;
import com.veldania.souyue.activeshow.fragment.CircleTabFragment;
import com.veldania.souyue.activeshow.fragment.CommunityAndNewsTabFragment;
import com.veldania.souyue.activeshow.fragment.CommunityTabFragment;

/**
 * 主界面: 底部 tab 栏按 MainApplication.getTabBarConfigList() 生成, 选中 tab 的 fragment 显示在 main_content 中.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/** 打开时选中的 tab 下标 */
	public static final String EXTRA_TAB = "tab";

	private LinearLayout tabBar;
	private List<CloudingConfigBean.CloudingTab> tabs;
	/**
	 * -1 means no tab is selected yet, so the first selectTab call always goes through.
	 */
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MainApplication.getInstance().setRunning(true);
		tabBar = (LinearLayout) findViewById(R.id.main_tabbar);
		tabs = MainApplication.getInstance().getTabBarConfigList();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < tabs.size(); i++) {
			TextView tabView = (TextView) inflater.inflate(R.layout.main_tab_item, tabBar, false);
			tabView.setText(tabs.get(i).getTabName());
			// The index stored as the tag is what onClick passes to selectTab.
			tabView.setTag(i);
			tabView.setOnClickListener(this);
			tabBar.addView(tabView);
		}
		if (!tabs.isEmpty()) {
			// With an empty config nothing is selected and currentTab stays -1. The intent index
			// is not range-checked, so it must be a valid position.
			selectTab(getIntent().getIntExtra(EXTRA_TAB, 0));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent without the extra leaves the current tab as it is.
		if (intent.hasExtra(EXTRA_TAB)) {
			selectTab(intent.getIntExtra(EXTRA_TAB, 0));
		}
	}

	@Override
	protected void onDestroy() {
		MainApplication.getInstance().setRunning(false);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		selectTab((Integer) v.getTag());
	}

	private void selectTab(int index) {
		// Tapping the selected tab again does nothing, so its fragment is not rebuilt.
		if (index == currentTab) {
			return;
		}
		// currentTab and the highlight change even when createTabFragment returns null, in which
		// case main_content keeps the previous tab's fragment.
		currentTab = index;
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			tabBar.getChildAt(i).setSelected(i == index);
		}
		Fragment fragment = createTabFragment(tabs.get(index));
		if (fragment != null) {
			// replace removes the previous tab's fragment, so every switch creates a fresh
			// instance and state is not kept across tabs.
			getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
		}
	}

	/** 按 tab 类型创建该 tab 的页面; 页面尚未加入的类型返回 null. */
	private Fragment createTabFragment(CloudingConfigBean.CloudingTab tab) {
		// Types are compared in order and case-sensitively. A type with no match returns null.
		if ("video".equals(tab.getTabType())) {
			Bundle args = new Bundle();
			args.putString("sysUrl", tab.getUrl());
			args.putString("syschannel", tab.getTabName());
			Fragment fragment = new VideoFragment();
			fragment.setArguments(args);
			return fragment;
		}
		if ("search".equals(tab.getTabType())) {
			return new SearchFragment();
		}
		if ("wrestleDynamic".equals(tab.getTabType())) {
			return new WrestleDynamicFragment();
		}
		if ("wrestle".equals(tab.getTabType())) {
			return new WrestleHomeFragment();
		}
		if ("circle".equals(tab.getTabType())) {
			return new CircleTabFragment();
		}
		if ("communityNews".equals(tab.getTabType())) {
			return new CommunityAndNewsTabFragment();
		}
		if ("subscribe".equals(tab.getTabType())) {
			return new MySubscribeListFragment();
		}
		if ("community".equals(tab.getTabType())) {
			return CommunityTabFragment.newInstance(false);
		}
		if ("circleIndex".equals(tab.getTabType())) {
			return new CircleIndexFragment();
		}
		if ("web".equals(tab.getTabType())) {
			return new WebSrcViewFragment();
		}
		if ("mixedModule".equals(tab.getTabType())) {
			// The tab URL is relative and is joined to UrlConfig.HOST before being passed on.
			return MixedModuleFragment.newInstance(UrlConfig.HOST + tab.getUrl(), tab.getTabUUID(), tab.getTabName(), "0");
		}
		return null;
	}

	/** 当前 tab 在 getTabBarConfigList() 中的下标 */
	public int getCurrentTab() {
		return currentTab;
	}

	/** 当前网页 tab 的地址 */
	public String getUrl() {
		// Valid only after a tab has been selected. With currentTab at -1 the lookup fails.
		return tabs.get(currentTab).getUrl();
	}

	/** 当前网页 tab 的 page_type */
	public String getType() {
		return tabs.get(currentTab).getPage_type();
	}

	/** 首页上滑时按比例 (0 为原位) 收起 tab 栏 */
	public void updateTabWidget(float offset) {
		// Example: with a 120 px tab bar, an offset of 0.5 moves it down 60 px, and 1 hides it
		// fully below.
		tabBar.setTranslationY(tabBar.getHeight() * offset);
	}

	/** 弹窗显示时禁用 tab 栏 */
	public void setEnable(boolean enable) {
		// Disables every tab view, so no tab can be switched while disabled.
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			tabBar.getChildAt(i).setEnabled(enable);
		}
	}

	/**
	 * id 0、1: 网页 tab 游客分享前的提示 (文案在 bundle 的 warningInfo 中), 可去登录;
	 * 0 (分享到搜悦) 可继续以游客分享, 1 (分享给好友) 只能取消.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		// As with any managed dialog, Activity calls this once per id and reuses the result, so
		// the warningInfo text from the first call stays in later showings.
		if ((id == 0 || id == 1) && bundle != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(bundle.getString("warningInfo"))
					.setPositiveButton(R.string.go_login, new LoginClick());
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
			// The continue button appears only for id 0 while main_content holds a
			// WebSrcViewFragment. Every other case gets a plain cancel.
			if (id == 0 && fragment instanceof WebSrcViewFragment) {
				builder.setNegativeButton(R.string.dialog_continue, new WebSrcViewShare((WebSrcViewFragment) fragment));
			} else {
				builder.setNegativeButton(R.string.dialog_cancel, null);
			}
			return builder.create();
		}
		return super.onCreateDialog(id, bundle);
	}

	/** 提示框的 "去登录" */
	private final class LoginClick implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			LoginChecker.login(MainActivity.this, 0);
		}
	}
}
