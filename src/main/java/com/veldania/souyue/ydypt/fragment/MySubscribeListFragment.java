/*
 * Shows the user's subscriptions as a single-page ViewPager holding a ManagerGridFragment grid,
 * plus a drop-down popup list where tapping a row subscribes or unsubscribes. Every request goes
 * through dataRequester with this fragment as its listener, so replies come back to onHttpResponse
 * or onHttpError and are handled by request id. Request 9 decides which title-bar tabs appear, and
 * request 8 sets subSwitch. Requests 2 and 4 fill the popup list. Request 3 carries a toggle,
 * using the selectedItem, action and currentPage fields that the click handler sets before sending
 * it.
 */
package com.veldania.souyue.ydypt.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.SubscribeListActivity;
import dialog.LoadingDialog;
import com.veldania.souyue.circle.view.TipsDialog;
import com.veldania.souyue.fragment.BaseTabFragment;
import com.veldania.souyue.fragment.ManagerGridFragment;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.ui.ViewPagerWithTips;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.module.SuberGuiInfo;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import adapter.SubscribedListAdapter;

import stats.EventTracker;

import dao.DaoFactory;
import subscription.SubscribeDao;

import http.DataRequester;
import http.HttpRequest;
import http.HttpError;
import http.HttpServerError;

import json.JsonUtil;

import common.LayoutResolver;

import java.util.List;

public class MySubscribeListFragment extends BaseTabFragment implements OnClickListener, OnTouchListener, ManagerGridFragment.EditListener, TextWatcher {
	private boolean enabled = true;
	/**
	 * The row last tapped in the popup list. The request 3 reply and error handlers act on
	 * whatever this holds when they run, so a second tap before the first reply arrives replaces
	 * it.
	 */
	SuberedItemInfo selectedItem = null;
	private boolean isNew = true;
	private boolean busy = false;
	/**
	 * Used only as the base of the tips dialog's vertical offset. Nothing here changes it from 0,
	 * so that offset is minus space_7.
	 */
	private int dialogOffset = 0;
	/**
	 * Decides how addItem places a newly subscribed item. It is set from the request 8 reply,
	 * where "0" gives true, and from the tips dialog checkbox.
	 */
	boolean subSwitch = true;
	/**
	 * Read once when the fragment is constructed, and used for request 8. afterTextChanged reads
	 * the user id again for each search.
	 */
	String userId = UserManager.getInstance().getUserId();
	private boolean showEmptyTip = true;
	/**
	 * Holds "add" or "del", set on each row tap. It chooses the success message, the tracking
	 * event, and the status that revertSelectedStatus restores.
	 */
	String action = "del";

	private View rootView;
	private ViewPagerWithTips viewPager;
	private View rightView, backView;
	private ImageButton optionButton;
	private View shadowView;
	private TextView allTab, hotRecommendTab;
	private InputMethodManager inputMethodManager;
	private CharSequence searchText;
	private Animation inAnimation;
	private View popupView;
	private Animation outAnimation;
	private PullToRefreshListView refreshListView;
	private SubscribedListAdapter subscribedListAdapter;// 已订阅列表adapter

	private EditText searchEdit;
	private ImageView clearButton;
	private List<SuberedItemInfo> subscribedItems;
	private List<SuberGuiInfo> guiInfos;
	protected DataRequester dataRequester;
	// 弹出的提示框
	private TipsDialog tipsDialog;
	CheckBox statusCheckBox;
	private SubscribePagerAdapter pagerAdapter;
	LoadingDialog loadingDialog;
	private SubscribeDao subscribeDao;
	/**
	 * Index into the child fragment list read by getCurrentGridFragment. It is updated on page
	 * selection.
	 */
	private int currentPage = 0;
	/**
	 * Null until onPageSelected runs or a grid page calls setCurrentFragment. The goBack and
	 * rl_right click cases call it without a null check.
	 */
	protected ManagerGridFragment currentFragment;
	protected SharedPrefs sharedPrefs = SharedPrefs.getInstance();

	/**
	 * Lets a grid page register itself as the target of the goBack, rl_right and popup edit-mode
	 * calls.
	 */
	public final void setCurrentFragment(ManagerGridFragment currentDisplayFrag) {
		this.currentFragment = currentDisplayFrag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(16);
		rootView = inflater.inflate(LayoutResolver.resolve(R.layout.subscribe_merge_ac), container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		rightView = view.findViewById(R.id.rl_right);
		backView = view.findViewById(R.id.goBack);
		backView.setVisibility(View.GONE);
		shadowView = view.findViewById(R.id.shadow);
		allTab = (TextView) view.findViewById(R.id.tv_all);
		hotRecommendTab = (TextView) view.findViewById(R.id.tv_hotrecommed);
		viewPager = (ViewPagerWithTips) view.findViewById(R.id.viewpager);
		optionButton = (ImageButton) view.findViewById(R.id.btn_option);
		optionButton.setVisibility(View.GONE);

		rootView.findViewById(R.id.sub_clicked).setVisibility(View.GONE);
		TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		// setMargins takes pixels, so the title sits 50px from the left edge and is vertically
		// centred.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(50, 0, 0, 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		tv_title.setLayoutParams(params);
		// The title text comes from the TYPE_SUBSCRIBE preference when present, and otherwise from
		// the default shown.
		tv_title.setText(SharedPrefs.getInstance().getString("TYPE_SUBSCRIBE", "我的订阅"));
		ThemeViewUtils.setTitleTextColor(tv_title);
		showEmptyTip = sharedPrefs.isSubscribeEmpty();
		if (showEmptyTip) {
			view.findViewById(R.id.sub_clicked).setVisibility(View.GONE);
		}

		// Both entry points start hidden. Only updateGuiInfos, run on the request 9 reply, can
		// make them visible.
		rightView.setVisibility(View.GONE);
		hotRecommendTab.setVisibility(View.GONE);

		RelativeLayout layout_title = (RelativeLayout) view.findViewById(R.id.layout_title);
		layout_title.setOnTouchListener(this);
		ThemeViewUtils.setHeadBackground(layout_title);
		hotRecommendTab.setOnClickListener(this);
		rightView.setOnClickListener(this);
		backView.setOnClickListener(this);
		shadowView.setOnTouchListener(this);
		optionButton.setOnClickListener(this);
		// On each page selection the grid fetched through getCurrentGridFragment leaves edit mode.
		// With one page, currentPage stays 0.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pageNum) {
				currentFragment = getCurrentGridFragment();
				currentFragment.setEditMode(false);
				currentPage = pageNum;
			}
		});

		subscribeDao = DaoFactory.getSubscribeDao();

		// Both startup requests pass this fragment as the listener. Their replies arrive in
		// onHttpResponse cases 9 and 8, which may come back in either order.
		dataRequester = new DataRequester(getActivity());
		loadingDialog = new LoadingDialog(getActivity());
		String key = com.veldania.souyue.net.AppVersion.getAppKey();
		String appId = com.veldania.souyue.net.AppVersion.getAppId();
		// 请求界面配置
		dataRequester.request(9, key,
				appId, this);
		// 请求订阅开关状态
		dataRequester.request(8, userId,
				this);

		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the child fragment manager so that getCurrentGridFragment can find the pager's
		// pages through getChildFragmentManager().getFragments().
		pagerAdapter = new SubscribePagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		if (viewPager != null) {
			viewPager.setCurrentItem(0);
			currentPage = 0;
		}
	}

	/**
	 * Always supplies exactly one page. Each created grid gets this fragment as its EditListener,
	 * so the grid's setEditEnable calls come back here to lock or unlock paging.
	 */
	final class SubscribePagerAdapter extends FragmentPagerAdapter {

		public SubscribePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = ManagerGridFragment.newInstance((Bundle) null);
			((ManagerGridFragment) fragment).setEditListener(MySubscribeListFragment.this);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// With one page, this always resolves to manager_grid_insterest, through
			// getTitleResId(0).
			return getString(getTitleResId(position));
		}

		@Override
		public int getCount() {
			return 1;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Maps a page position to a string resource: 0 gives manager_grid_insterest, 2 gives
	 * manager_grid_rss, and 1 or any other value gives manager_grid_subject. rl_right also sends
	 * this resource id as the nav_index extra. For example, page 0 sends
	 * R.string.manager_grid_insterest rather than 0.
	 */
	private static int getTitleResId(int position) {
		int titleRes = R.string.manager_grid_subject;
		switch (position) {
		case 0:
			titleRes = R.string.manager_grid_insterest;
			break;
		case 2:
			titleRes = R.string.manager_grid_rss;
			break;
		case 1:
		default:
			titleRes = R.string.manager_grid_subject;
			break;
		}
		return titleRes;
	}

	private ManagerGridFragment getCurrentGridFragment() {
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		// The cast assumes every child fragment is a ManagerGridFragment. Before the pager has
		// created its page the list is empty, and null is returned.
		return fragments != null && fragments.size() > currentPage ? (ManagerGridFragment) fragments.get(currentPage) : null;
	}

	/**
	 * popupView and shadowView are null until first use, hence the checks. The refresh test passes
	 * if registerSuccess or update is true, or if user_update is true. When user_update is absent,
	 * it falls back to updateFRAGMENT, so updateFRAGMENT=true alone triggers a refresh. Only three
	 * keys are cleared here; user_update keeps its stored value.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (popupView != null) { // 因为popupview是复用的view，所以要及时清除动画
			popupView.clearAnimation();
		}
		if (shadowView != null) {
			shadowView.setVisibility(View.GONE);
		}
		if (SharedPrefs.getBoolean("registerSuccess", false)
				|| SharedPrefs.getBoolean("update", false)
				|| SharedPrefs.getBoolean(
						"user_update", SharedPrefs.getBoolean(
										"updateFRAGMENT", false))) {
			SharedPrefs.remove("updateFRAGMENT");
			SharedPrefs.remove("registerSuccess");
			SharedPrefs.remove("update");

			// The grid may not be created yet. In that case the flags are still cleared and no
			// refresh happens.
			if (getCurrentGridFragment() != null) {
				ManagerGridFragment mg = (ManagerGridFragment) getCurrentGridFragment();
				if (mg != null) {
					mg.refresh();
				}
			}
		}

	}

	/**
	 * Serves both the title bar and the shadow overlay. Any touch closes the popup, and returning
	 * true consumes the event so it does not reach views underneath.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hidePopup();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.goBack:
			// backView is hidden in onViewCreated, so this case only runs if that view is shown
			// again elsewhere.
			currentFragment.setEditMode(true);
			break;

		case R.id.btn_option:
			sharedPrefs.setSubscribeClicked(true);
			rootView.findViewById(R.id.sub_clicked).setVisibility(View.GONE);
			// The dialog is built once on first tap. The checkbox takes subSwitch only at that
			// moment, and later request 8 replies do not update it.
			if (tipsDialog == null) {
				tipsDialog = new TipsDialog(getActivity(),
						getResources().getDimensionPixelOffset(R.dimen.space_15), dialogOffset
								- getResources().getDimensionPixelOffset(R.dimen.space_7), -1, -1, R.layout.dialog_sub_tips,
						R.style.dialog_style, 5, Gravity.TOP);
				statusCheckBox = (CheckBox) tipsDialog.findViewById(R.id.cb_status);
				statusCheckBox.setChecked(subSwitch);
				tipsDialog.findViewById(R.id.sub_root).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (tipsDialog != null && tipsDialog.isShowing()) {
							tipsDialog.dismiss();
						}
					}
				});
				statusCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean checked) {
						// Only the field changes here. The new value takes effect in the next
						// addItem after a successful subscribe.
						subSwitch = checked;
					}
				});
			}
			// Tapping the option button again closes an open dialog.
			if (tipsDialog.isShowing()) {
				tipsDialog.dismiss();
			} else {
				tipsDialog.show();

			}

			break;

		case R.id.iv_delete:
			// Clearing the text makes afterTextChanged see an empty string, which sends request 2
			// and reloads the full list.
			searchEdit.getText().clear();
			break;

		case R.id.tv_hotrecommed:

			// A second tap on the tab closes the popup through hidePopup.
			if (popupView != null && popupView.isShown()) {
				hidePopup();
				hotRecommendTab.setSelected(false);
			} else {
				hotRecommendTab.setSelected(true);
				// The popup's views are looked up and wired again on each opening. The text
				// watcher added here is removed by hidePopup, which keeps one watcher per opening
				// when the popup is closed that way.
				popupView = rootView.findViewById(R.id.popupwindow);
				View view = popupView;
				refreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_grid);
				searchEdit = (EditText) view.findViewById(R.id.et_seach);
				clearButton = (ImageView) view.findViewById(R.id.iv_delete);
				clearButton.setOnClickListener(this);

				searchEdit.addTextChangedListener(this);
				// Pull-to-refresh is disabled, and the refresh listener only ends the refresh
				// without loading anything.
				refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

				refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						refreshListView.onRefreshComplete();
					}
				});
				// 点一行: 未订阅的订阅, 已订阅的取消 (请求 3); 先换成新的状态, 应答里按它加进或移出格子
				refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
						selectedItem = (SuberedItemInfo) parent.getItemAtPosition(position);
						String token = UserManager.getInstance().getToken();
						if ("0".equals(selectedItem.getStatus())) {
							action = "del";
							selectedItem.setStatus("1");
							dataRequester.requestDelete(3, token, selectedItem.getId(), selectedItem, MySubscribeListFragment.this);
						} else {
							action = "add";
							selectedItem.setStatus("0");
							dataRequester.requestAdd(3, token, selectedItem.getSrpId(), MySubscribeListFragment.this);
						}
					}
				});
				// The watcher is already attached, so this reset runs afterTextChanged with empty
				// text. That sends request 2, meaning each opening reloads the subscribed list.
				searchEdit.setText("");
				searchEdit.removeTextChangedListener(null);

				inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.suberlist_inputodown);
				popupView.setVisibility(View.VISIBLE);
				popupView.startAnimation(inAnimation);

				// Showing the shadow lets a touch outside the popup close it through onTouch.
				shadowView.setVisibility(View.VISIBLE);
				inAnimation.setFillAfter(true);
				if (currentFragment != null) {
					currentFragment.setEditMode(false);
				}
			}
			break;

		// Opens SubscribeListActivity with a slide-in transition and records the open with
		// EventTracker.
		case R.id.rl_right:
			hotRecommendTab.setSelected(false);
			currentFragment.setEditMode(false);
			int currentItem = viewPager.getCurrentItem();
			Intent intent = new Intent();
			intent.putExtra("nav_index", getTitleResId(currentItem));
			intent.setClass(getActivity(), SubscribeListActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
			EventTracker.trackSubscribeListOpen(getActivity());
			break;

		default:
			break;
		}
	}

	/**
	 * Hides the popup directly, without hidePopup's animation, keyboard handling or watcher
	 * removal.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (popupView != null) {
			popupView.setVisibility(View.GONE);
			hotRecommendTab.setSelected(false);
		}
		if (shadowView != null) {
			shadowView.setVisibility(View.GONE);
		}
	}

	/**
	 * Keeps the latest text for afterTextChanged, which runs after this method for the same
	 * change.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		searchText = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Each edit sends one request. Empty text asks for the subscribed list (request 2), and any
	 * other text searches (request 4). For example, typing "ab" sends request 4 twice, first for
	 * "a" and then for "ab", and each reply rebuilds the list.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (searchText.length() == 0) {
			clearButton.setVisibility(View.GONE);
			String userId = UserManager.getInstance().getUserId();
			String appKey = com.veldania.souyue.net.AppVersion.getAppKey();
			String appId = com.veldania.souyue.net.AppVersion.getAppId();
			dataRequester.requestList(2, userId, appKey, appId, this);
		} else {
			clearButton.setVisibility(View.VISIBLE);
			dataRequester.requestSearch(4, UserManager.getInstance().getUserId(), searchText.toString(), this);
		}
	}

	/**
	 * Removes the watcher first so later text changes send no request. When the popup is already
	 * closed, this is all it does.
	 */
	private void hidePopup() {
		if (searchEdit != null) {
			searchEdit.removeTextChangedListener(this);
		}
		if (popupView != null && popupView.isShown()) {
			outAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.suberlist_outdowntoup);
			popupView.setVisibility(View.GONE);
			hotRecommendTab.setSelected(false);
			popupView.startAnimation(outAnimation);

			shadowView.setVisibility(View.GONE);
			inputMethodManager.hideSoftInputFromWindow(popupView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

		}
	}

	@Override
	public void onHttpStart(HttpRequest request) {
		super.onHttpStart(request);
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		super.onHttpResponse(request);
		HttpResponse response = (HttpResponse) request.getResponse();
		response.raw.toString();

		switch (request.getRequestId()) {

		// Both replies parse the body into SuberedItemInfo rows and swap in a fresh adapter
		// through updateSubscribedList.
		case 2: // 已订阅列表
		case 4: // 搜索结果

			subscribedItems = JsonUtil.fromJson(response.getBodyElement(), new TypeToken<List<SuberedItemInfo>>() {
			}.getType());
			updateSubscribedList(subscribedItems);
			break;
		case 9: // 界面配置
			// The raw configuration reply is stored under my_subscribe_list before it is parsed.
			SharedPrefs.getInstance().putString("my_subscribe_list", response.raw.toString());
			guiInfos = JsonUtil.fromJson(response.getBodyElement(), new TypeToken<List<SuberGuiInfo>>() {
			}.getType());
			updateGuiInfos(guiInfos);
			break;
		// The inner try logs the tracking event and reads the new id from the first element of the
		// "id" array. If any step throws, including a missing array, it reads interest_id instead.
		// The finally block runs even if that fallback throws.
		case 3: // 订阅或取消订阅
			long subId = 0;
			try {
				try {
					if (selectedItem != null) {
						if ("interest".equals(selectedItem.getCategory())) {
							if ("add".equals(action)) {
								EventTracker.trackInterestAdd(getActivity(), selectedItem.getId() + ".", "");
							} else if ("del".equals(action)) {
								EventTracker.trackInterestDel(getActivity(), selectedItem.getId() + ".", "");
							}
						} else if ("srp".equals(selectedItem.getCategory())) {
							if ("add".equals(action)) {
								EventTracker.trackSrpAdd(MainApplication.getInstance(), selectedItem.getKeyword(),
										selectedItem.getSrpId());
							} else if ("del".equals(action)) {
								EventTracker.trackSrpDel(getActivity(), selectedItem.getKeyword(), selectedItem.getSrpId());
							}
						}
					}
					JsonArray json = response.getBody().getAsJsonArray("id");
					subId = json.get(0).getAsLong();
				} catch (Exception e) {
					subId = response.getBody().get("interest_id").getAsLong();
				}
			} finally {
				sharedPrefs.putBoolean("updateCircle", true);
				if (action.equals("add")) {
					loadingDialog.showAddSuccess();
				} else {
					loadingDialog.showDelSuccess();
				}
				// The click handler already flipped the status. So "0" here means the item is now
				// subscribed: it is added to the grid and the DAO, and its srp is marked. Any
				// other value removes it. For example, a row at "1" gets action "add", becomes
				// "0", and receives subId from id[0].
				subscribedListAdapter.updateItem(selectedItem);
				if (action == "add") {
					selectedItem.setId(subId);
				}
				if ("0".equals(selectedItem.getStatus())) {
					// The DAO and the srp mark change only when a grid page exists.
					if (getCurrentGridFragment() != null) {
						((ManagerGridFragment) getCurrentGridFragment()).addItem(selectedItem, subSwitch);
						subscribeDao.add(selectedItem);
						// 标记
						sharedPrefs.markSrpSubscribed(selectedItem.getSrpId());
					}
				} else {
					if (getCurrentGridFragment() != null) {
						((ManagerGridFragment) getCurrentGridFragment()).removeItem(selectedItem);
						subscribeDao.removeItem(selectedItem);
					}
				}
			}
			break;

		// A body value of "0" means the switch is on. The result is kept in the field and
		// persisted through sharedPrefs.
		case 8: // 订阅开关状态
			String switchStatus = response.getBody().get("subSwitch").getAsString();
			subSwitch = "0".equals(switchStatus);
			sharedPrefs.setSubSwitch(subSwitch);

			break;

		default:
			break;
		}
	}

	/**
	 * Only request 3 errors are handled. Status 600 shows the "already subscribed" toast and
	 * returns without reverting, so the flipped status remains. Status 700 reverts quietly. Any
	 * other status, or no response, reverts and shows the failure dialog. A non-server error
	 * reverts without touching the dialog.
	 */
	@Override
	public void onHttpError(HttpRequest request) {
		super.onHttpError(request);
		HttpError error = request.getError();
		if (error instanceof HttpServerError) {
			HttpResponse response = ((HttpServerError) error).getResponse();
			switch (request.getRequestId()) {
			case 3: // 订阅或取消订阅
				if (response != null) {
					int code = response.getBody().get("status").getAsInt();
					if (code == 600) {
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getActivity().getApplicationContext(), "此栏目已订阅",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					} else if (code == 700) {
						revertSelectedStatus();
						loadingDialog.dismiss();
					} else {
						revertSelectedStatus();
						loadingDialog.showFail();
					}
				} else {
					revertSelectedStatus();
					loadingDialog.showFail();
				}

				break;
			default:
				break;
			}
		} else if (request.getRequestId() == 3) {
			revertSelectedStatus();
		}
	}

	/**
	 * An "add" tap had changed the status from "1" to "0", so "1" is restored; otherwise "0" is
	 * restored. The row is redrawn only if the list adapter exists.
	 */
	private void revertSelectedStatus() {
		if (selectedItem != null) {
			selectedItem.setStatus("add".equals(action) ? "1" : "0");
			if (subscribedListAdapter != null) {
				subscribedListAdapter.updateItem(selectedItem);
			}
		}
	}

	/**
	 * Creates a new adapter on each reply. refreshListView is set when the popup opens, which is
	 * also the only place the watcher that sends requests 2 and 4 is attached.
	 */
	private void updateSubscribedList(List<SuberedItemInfo> subscribedItems) {
		subscribedListAdapter = new SubscribedListAdapter(getActivity(), subscribedItems);
		refreshListView.setAdapter(subscribedListAdapter);
		subscribedListAdapter.notifyDataSetChanged();
	}

	/**
	 * For each entry with isShow 1, the hotrecommend category reveals hotRecommendTab with its
	 * title, and the subscribelist category reveals rightView and puts its title on allTab. If no
	 * entry is shown, the root gets the first background and the merge view is hidden. For
	 * example, [hotrecommend shown, subscribelist hidden] shows only the hot tab, with a white
	 * background and merge visible.
	 */
	private void updateGuiInfos(List<SuberGuiInfo> subscribedItems) {
		boolean notShow = true;
		for (SuberGuiInfo mSuberGuiInfo : subscribedItems) {
			// hotrcommend代表热门推荐 subscribelist为我的订阅
			if ("hotrecommend".equals(mSuberGuiInfo.getCategory()) && 1 == mSuberGuiInfo.getIsShow()) {
				hotRecommendTab.setVisibility(View.VISIBLE);
				hotRecommendTab.setText(mSuberGuiInfo.getTitle());
				notShow = false;
			}
			if ("subscribelist".equals(mSuberGuiInfo.getCategory()) && 1 == mSuberGuiInfo.getIsShow()) {
				rightView.setVisibility(View.VISIBLE);
				allTab.setText(mSuberGuiInfo.getTitle());
				notShow = false;
			}
		}
		if (notShow) {
			rootView.setBackgroundColor(Color.parseColor("#20000000"));
			rootView.findViewById(R.id.merge).setVisibility(View.GONE);
		} else {
			rootView.setBackgroundColor(Color.parseColor("#ffffff"));
			rootView.findViewById(R.id.merge).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Cancels the requests still held by dataRequester when the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		dataRequester.cancel();
	}

	/**
	 * Called by the grid pages, which get this fragment as their EditListener in getItem. The flag
	 * directly enables or disables swiping between pages.
	 */
	@Override
	public void setEditEnable(boolean _isEdit) {
		viewPager.setScrollEnabled(_isEdit);
	}

	/**
	 * viewPager is null before onViewCreated, so an early call does nothing.
	 */
	public final void requestPageFocus() {
		if (viewPager != null)
			viewPager.requestFocus();
	}
}
