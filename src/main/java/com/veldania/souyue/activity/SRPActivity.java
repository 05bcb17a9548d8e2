/*
 * Search result page for an intent keyword and srpId. loadResults requests the result endpoint,
 * optionally bypassing the cache. onHttpResponse rebuilds the result rows, stores the related
 * items for the title popup, and fills the ad flipper. onClick routes the title arrow, the menu,
 * the menu's refresh entry and the ad rows, and finishes on any other id. Result rows go to
 * SRPActivityResultClickListener instead. Several fields are package-private for the helper
 * listener classes built with this activity.
 */
package com.veldania.souyue.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.module.ADInfo;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.TitleBarSource;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import http.HttpRequest;
import network.HttpRequestBuilder;

/**
 * 搜索结果页: 按 Intent 的 keyword、srpId 从服务器取结果. 标题旁的三角弹出相关搜索, "更多" 弹出菜单 (刷新),
 * 上方轮播推荐广告 (点一条确认后下载, 可关闭). 点结果打开其结果页或兴趣圈 (SRPActivityResultClickListener).
 */
public class SRPActivity extends BaseActivity implements View.OnClickListener {

	/** 关键词页标题栏的图片, 网页页面按它画自己的标题栏 */
	public static List<TitleBarSource> titleBarSourceList = new ArrayList<TitleBarSource>();

	/** 推荐广告栏及其轮播 */
	View recAdLayout;
	/**
	 * Package-private so helper classes built with this activity can reach the ad views.
	 */
	ViewFlipper recAdFlipper;
	/** 软键盘是否弹出, 由 SRPActivityKeyboardListener 更新 */
	boolean keyboardShown;
	/** 标题栏的 "更多", 右侧图标表示菜单是否打开 */
	TextView menuTitleView;

	/**
	 * True while the related-search popup is shown. onClick uses it to choose between dismissing
	 * and opening, and setArrowUp changes it.
	 */
	private boolean arrowUp;
	private String keyword;
	private String srpId;
	private LinearLayout resultList;
	/**
	 * Starts empty, so opening the popup before the first response shows no rows.
	 */
	private List<SearchResultItem> related = new ArrayList<SearchResultItem>();
	private PopupWindow popup;
	private PopupWindow menu;
	private SRPActivityResultClickListener resultClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_srp);
		keyword = getIntent().getStringExtra("keyword");
		srpId = getIntent().getStringExtra("srpId");
		((TextView) findViewById(R.id.activity_bar_title)).setText(keyword);
		findViewById(R.id.goBack).setOnClickListener(this);
		findViewById(R.id.btn_popTitle).setOnClickListener(this);
		menuTitleView = (TextView) findViewById(R.id.act_srp_menu);
		menuTitleView.setOnClickListener(this);

		recAdLayout = findViewById(R.id.act_srp_ad_layout);
		recAdFlipper = (ViewFlipper) findViewById(R.id.act_srp_ad_flipper);
		ImageButton adClose = (ImageButton) findViewById(R.id.act_srp_ad_close);
		adClose.setOnClickListener(new SRPActivityAdCloseListener(this));
		// 轮播切换时先藏起关闭按钮
		Animation in = AnimationUtils.loadAnimation(this, R.anim.viewflipper_in);
		in.setAnimationListener(new SRPActivityFlipAnimationListener(this, adClose));
		recAdFlipper.setInAnimation(in);
		recAdFlipper.setOutAnimation(this, R.anim.viewflipper_out);

		View root = findViewById(R.id.act_srp_root);
		// Watches the root's layout changes to track the soft keyboard.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new SRPActivityKeyboardListener(this, root));
		resultList = (LinearLayout) findViewById(R.id.act_srp_results);
		resultList.getViewTreeObserver().addOnGlobalLayoutListener(new SRPActivityLayoutListener(this));
		resultClickListener = new SRPActivityResultClickListener(this);
		// The first load may be answered from the cache.
		loadResults(false);
	}

	/** 取结果; force 时不用缓存 */
	private void loadResults(boolean force) {
		HttpRequestBuilder request = new HttpRequestBuilder();
		request.setUrl(UrlConfig.srpResult);
		request.addParam("keyword", keyword);
		request.addParam("srpId", srpId);
		// With caching on and force false, the cache may answer. The refresh menu passes true to
		// skip it.
		request.setShouldCache(true);
		request.setForceRefresh(force);
		request.setListener(this);
		httpManager.addRequest(request);
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		HttpResponse response = (HttpResponse) request.getResponse();
		if (response.getCode() != 200) {
			Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		JsonObject body = response.getBody();
		Gson gson = new Gson();
		Type itemList = TypeToken.getParameterized(List.class, SearchResultItem.class).getType();
		// items must be present in the body, because addResults iterates it directly.
		List<SearchResultItem> items = gson.fromJson(body.get("items"), itemList);
		related = gson.fromJson(body.get("related"), itemList);
		List<ADInfo> ads = gson.fromJson(body.get("ads"), TypeToken.getParameterized(List.class, ADInfo.class).getType());
		// Clearing first makes a refresh replace the rows instead of adding to them.
		resultList.removeAllViews();
		addResults(resultList, items);
		showAds(ads);
	}

	/** 每条结果一行, 行的 tag 为结果本身 */
	private void addResults(ViewGroup list, List<SearchResultItem> items) {
		LayoutInflater inflater = LayoutInflater.from(this);
		for (SearchResultItem item : items) {
			TextView row = (TextView) inflater.inflate(R.layout.act_srp_result_item, list, false);
			row.setText(item.title());
			row.setTag(item);
			row.setOnClickListener(resultClickListener);
			list.addView(row);
		}
	}

	/** 推荐广告: 用户关闭过 (MainApplication.srpRecAd 为 false) 或没有广告时不显示 */
	private void showAds(List<ADInfo> ads) {
		recAdFlipper.removeAllViews();
		// The ads list must not be null. The flipper is emptied first so a hidden bar never keeps
		// old ads.
		if (!MainApplication.srpRecAd || ads.isEmpty()) {
			recAdLayout.setVisibility(View.GONE);
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (ADInfo ad : ads) {
			TextView view = (TextView) inflater.inflate(R.layout.act_srp_ad_item, recAdFlipper, false);
			view.setText(ad.title());
			view.setTag(ad);
			// Ad rows use this activity's listener and are routed in onClick by the
			// act_srp_ad_item id.
			view.setOnClickListener(this);
			recAdFlipper.addView(view);
		}
		recAdLayout.setVisibility(View.VISIBLE);
		// A single ad stays still, and only two or more start flipping.
		if (ads.size() > 1) {
			recAdFlipper.startFlipping();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are routed by view id, and any id not listed, including goBack, finishes the
		// page.
		switch (v.getId()) {
		case R.id.btn_popTitle:
			if (arrowUp) {
				popup.dismiss();
			} else {
				showPopup(v);
			}
			break;
		case R.id.act_srp_menu:
			showMenu();
			break;
		case R.id.act_srp_menu_refresh:
			menu.dismiss();
			// Closes the menu and reloads without the cache.
			loadResults(true);
			break;
		case R.id.act_srp_ad_item:
			confirmDownload((ADInfo) v.getTag());
			break;
		default:
			finish();
			break;
		}
	}

	/** 相关搜索的弹窗, 打开时三角朝上 */
	private void showPopup(View anchor) {
		View content = LayoutInflater.from(this).inflate(R.layout.ac_srp_pop, null);
		addResults((ViewGroup) content.findViewById(R.id.act_srp_pop_list), related);
		// Focusable, with a background and outside touches enabled, so touching outside the popup
		// dismisses it.
		popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
		popup.setOnDismissListener(new SRPActivityPopupDismissListener(this));
		// The arrow state is set before showing, so the next arrow click dismisses the popup
		// instead of opening another.
		setArrowUp(true);
		anchor.setBackgroundResource(R.drawable.act_srp_poptitle_up);
		// Dropped below the whole title bar, not below the arrow button.
		popup.showAsDropDown(findViewById(R.id.rl_login_titlebar));
	}

	void setArrowUp(boolean up) {
		arrowUp = up;
	}

	/** "更多" 菜单, 打开时换右侧图标 */
	private void showMenu() {
		View content = LayoutInflater.from(this).inflate(R.layout.act_srp_menu, null);
		content.findViewById(R.id.act_srp_menu_refresh).setOnClickListener(this);
		menu = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		menu.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		menu.setOutsideTouchable(true);
		menu.setOnDismissListener(new SRPActivityMenuDismissListener(this));
		Drawable open = getResources().getDrawable(R.drawable.act_title_bar_menu_open);
		// setCompoundDrawables uses the drawable's bounds as given, so they must be set or the
		// icon would have no size.
		open.setBounds(0, 0, open.getMinimumWidth(), open.getMinimumHeight());
		menuTitleView.setCompoundDrawables(null, null, open, null);
		menu.showAsDropDown(menuTitleView);
	}

	/** 确认后由 SRPActivityDownloadListener 交给下载服务 */
	private void confirmDownload(ADInfo ad) {
		// The ad title is formatted into the prompt. Cancel only dismisses, and OK hands a new
		// Intent and the ad to SRPActivityDownloadListener.
		new AlertDialog.Builder(this).setMessage(getString(R.string.act_srp_ad_download, ad.title()))
				.setPositiveButton(R.string.act_ok, new SRPActivityDownloadListener(this, new Intent(), ad))
				.setNegativeButton(R.string.act_cancel, null).show();
	}
}
