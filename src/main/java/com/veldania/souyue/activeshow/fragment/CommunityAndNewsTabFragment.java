/*
 * Runs a circle home page as a main-screen tab: onViewCreated reads the circle's srpId and keyword
 * from the current tab's config and sends the index, search and group-count requests.
 * onHttpResponse routes each reply by request id to a handler. The 10020 search reply builds one
 * SRPFragment per navigation bar into TabPagerAdapter. The role and menu replies set role,
 * isPrivate, menuInfo and the subscribe button, and syncUserRole copies role fields into
 * GlobalCircleState. The subscribe button sends a join or quit request depending on isSubscribed,
 * and loadData(int) builds share content and sends it by share type.
 */
package com.veldania.souyue.activeshow.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.activity.InCommunityActivity;
import com.veldania.souyue.activeshow.view.DragTopLayout;
import com.veldania.souyue.activity.ActivityCallback;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.circle.activity.FirstLeaderActivity;
import com.veldania.souyue.circle.fragment.CircleBarFragment;
import com.veldania.souyue.circle.fragment.EssencePostFragment;
import com.veldania.souyue.circle.model.CircleIndexMenuInfo;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.circle.view.CircleMenuPopup;
import com.veldania.souyue.circle.view.PagerSlidingTabStrip;
import com.veldania.souyue.common.utils.CommonPrefs;
import com.veldania.souyue.fragment.BaseTabFragment;
import com.veldania.souyue.fragment.BlogFragment;
import com.veldania.souyue.fragment.ChatRoomFragment;
import com.veldania.souyue.fragment.CommonFragment;
import com.veldania.souyue.fragment.ForumFragment;
import com.veldania.souyue.fragment.KunlunJueFragment;
import com.veldania.souyue.fragment.MySharesFragment;
import com.veldania.souyue.fragment.PhotoSearchFragment;
import com.veldania.souyue.fragment.QAFragment;
import com.veldania.souyue.fragment.RecommendFragment;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.fragment.SRPSelfCreateFragment;
import com.veldania.souyue.fragment.WebpageFragment;
import com.veldania.souyue.fragment.WeiboFragment;
import com.veldania.souyue.fragment.XiaoDanganFragment;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.live.LiveHttpResponse;
import com.veldania.souyue.module.CWidgetSecondList;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.ShortcutInfo;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.share.QQShareHelper;
import com.veldania.souyue.share.QZoneShareHelper;
import com.veldania.souyue.share.WeChatFriendShareHelper;
import com.veldania.souyue.share.WeiboShareHelper;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.lib.DialogPlusManager;
import com.veldania.souyue.ui.lib.DialogPlus;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.AnonymousHelper;
import com.veldania.souyue.utils.CircleUtils;
import com.veldania.souyue.utils.DensityUtils;
import com.veldania.souyue.utils.ImageLoaderHelper;
import com.veldania.souyue.utils.ListUtils;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.utils.ReceiverUtils;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.view.ShareDialog;
import com.veldania.souyue.ydypt.module.CloudingConfigBean;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import router.ActivityRouter;
import session.SessionState;

import config.AppConfig;
import stats.EventTracker;

import callback.Callback;

import circleinfo.CircleInfoRequest;

import circlerequest.CircleGroupCountRequest;
import request.CircleIndexRequest;
import request.CircleQuitRequest;
import circlerequest.CircleRoleRequest;
import request.CircleSearchRequest;
import request.SubscribeRequest;

import circlestate.GlobalCircleState;

import http.HttpRequest;
import http.RequestManager;

import imageloader.ImageLoader;
import imageloader.ImageOptions;

import share.ShareContent2;

import subscription.LocalSubscriptionStore;
import subscription.SubscribeDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈主页
 */
public class CommunityAndNewsTabFragment extends BaseTabFragment implements View.OnClickListener, ActivityCallback {
	/**
	 * Shared static image options that keep images in memory but not on disk; getCircleMenuSuccess
	 * uses them to preload the circle logo.
	 */
	public static ImageOptions displayOptions = new ImageOptions.ImageOptionsBuilder( ).cacheInMemory( true ).cacheOnDisk( false ).build( );

	/**
	 * Set in onViewCreated from the tab config and sent with the index, search and group-count
	 * requests; searchResultSuccess also copies it onto most tab fragments.
	 */
	String srpId;
	/**
	 * Zero until the 10020 search reply sets it; onResume treats a nonzero value as the sign that
	 * circle data can be requested again.
	 */
	private long interestId;

	private String title;

	/**
	 * Parsed from the 19001 reply and null before it, which is why onPageSelected and the join
	 * branch of onClick check it first.
	 */
	CircleIndexMenuInfo menuInfo;

	/**
	 * Built in getCircleMenuSuccess; while it is null, a menu click shows a wait toast instead of
	 * the popup.
	 */
	private CircleMenuPopup menuPopup;

	private CustomViewPager viewPager;

	ImageButton menuButton;

	TextView circleNameText;

	private RelativeLayout titleBar;

	private ImageView redPointImage;

	DragTopLayout dragTopLayout;
	private ImageButton searchButton;

	private PagerSlidingTabStrip tabStrip;

	private TabPagerAdapter pagerAdapter;
	CWidgetSecondList widgetList;
	private LoadingStateView loadingView;

	/**
	 * Set to 1 when the header panel expands and 2 when it collapses, by the DragTopLayout panel
	 * listener.
	 */
	int tabIndex = 1;
	/**
	 * onPageSelected reads this list by page position, so its order must match srpFragments;
	 * searchResultSuccess assigns both from the same navigation list.
	 */
	public List<NavigationBar> navigationBars;
	private List<String> navTitles = new ArrayList<String>();// tab名
	/**
	 * -1 means the role reply has not arrived yet. 0 is treated as not joined and any other value
	 * as joined. It is set to 2 after a join, 0 after a quit, and back to -1 after the login
	 * result 900.
	 */
	int role = -1;

	private ImageView logoImage; // 初始<LOGO>
	private ImageView backgroundImage; // 初始背景<BG>

	private RelativeLayout indicatorFather;

	/**
	 * Rebuilt on each search reply; entry i is the page for navigationBars[i] and is labelled by
	 * navTitles[i]. The adapter holds this same list object.
	 */
	ArrayList<SRPFragment> srpFragments = new ArrayList<SRPFragment>();
	private List<BlogFragment> blogFragments = new ArrayList<BlogFragment>();
	View refreshProgressBar; // 顶部进度转圈图标
	private String interestCategory = "interest";
	String keyword;
	private ImageButton subscribeButton, shareButton;
	private String from, intentTitle, targetMd5;

	/**
	 * Live flag from the search reply; an empty value or 0 hides the live entry button and its
	 * divider.
	 */
	private String hashLiveTag = "";
	private String nickName;

	private LinearLayout liveEnterLayout;
	private View liveDivider;

	protected SharedPrefs userInfoManager = SharedPrefs.getInstance();
	/**
	 * Registered for update_font in onViewCreated and unregistered in onDestroy.
	 */
	private UpdateBroadCastRecever updateReceiver = new UpdateBroadCastRecever();
	private IntentFilter updateFilter = new IntentFilter("update_font");
	/**
	 * Decides whether the subscribe button sends a quit (19015) or a join (10005) request.
	 */
	private boolean isSubscribed = false;
	private TextView groupCountText;
	private ShareDialog shareDialog;
	/**
	 * Cleared and refilled on each share click before it is handed to ShareDialog.
	 */
	private List<Integer> shareTypes = new ArrayList<Integer>();

	/**
	 * Handles the 10020 search reply; it is also sent again by the loading view's retry.
	 */
	public void searchResultSuccess(CWidgetSecondList widgetList) {
		// When the reply says no menu is shown, the whole tab strip container is hidden; any
		// exception here is swallowed.
		if(!widgetList.isShowMenu())
		{
			try {
				indicatorFather.setVisibility(View.GONE);
			} catch (Exception e) {
			}
		}
		loadingView.hideView();
		// The widget list and interestId are stored before loadCircleData runs, because the role
		// and info requests send interestId.
		this.widgetList = widgetList;
		interestId = widgetList.getInterestId();

		loadCircleData();

		CircleUtils.init(context);

		List<NavigationBar> tmpNavigationBarList = widgetList.getNav();

		// 给导航栏设置 id
		for (NavigationBar nb : tmpNavigationBarList) {
			nb.setInterest_id(interestId);
		}

		navigationBars = tmpNavigationBarList;
		// With no bars, only the error view is shown and the pager keeps whatever it held before.
		if (ListUtils.isEmpty(tmpNavigationBarList)) {
			loadingView.showError();
		} else {
			// Both lists are cleared before rebuilding; because the adapter holds these same list
			// objects, the pager sees the new pages after notifyDataSetChanged.
			srpFragments.clear();
			navTitles.clear();
			SRPFragment tempfragment = null;
			for (int i = 0; i < tmpNavigationBarList.size(); i++) {
				NavigationBar navigationBar = tmpNavigationBarList.get(i);
				if (navigationBar == null) {
					tempfragment = new CommonFragment(context, navigationBar);
					((SRPFragment) tempfragment).category = interestCategory;
					((SRPFragment) tempfragment).keyword = keyword;
					((SRPFragment) tempfragment).srpId = srpId;
				} else {
					// The bar's category picks the fragment class. Most branches then copy
					// interestCategory, keyword and srpId onto the fragment, and a category that
					// matches no branch gets a CommonFragment in the final else.
					String category = navigationBar.category();
					if ("".equals(category)) {
						tempfragment = new XiaoDanganFragment(context, navigationBar);
					} else if ("".equals(category)) {
						tempfragment = new QAFragment(context, navigationBar, interestCategory);
						((SRPFragment) tempfragment).category = interestCategory;
						((SRPFragment) tempfragment).keyword = keyword;
						((SRPFragment) tempfragment).srpId = srpId;
					} else if ("".equals(category)) {
						tempfragment = new WeiboFragment(context, navigationBar, interestCategory);
						((SRPFragment) tempfragment).category = interestCategory;
						((SRPFragment) tempfragment).keyword = keyword;
						((SRPFragment) tempfragment).srpId = srpId;
					} else if ("".equals(category) || "".equals(category)) {
						BlogFragment blogFragment = new BlogFragment(context, navigationBar, interestCategory);
						((SRPFragment) blogFragment).category = interestCategory;
						((SRPFragment) blogFragment).keyword = keyword;
						((SRPFragment) blogFragment).srpId = srpId;
						tempfragment = blogFragment;
						if ("".equals(category)) {
							blogFragments.add(blogFragment);
						}

					} else if ("".equals(category)) {
						tempfragment = new SRPSelfCreateFragment(context, navigationBar, interestCategory);
						((SRPFragment) tempfragment).category = interestCategory;
						((SRPFragment) tempfragment).keyword = keyword;
						((SRPFragment) tempfragment).srpId = srpId;
					} else if ("".equals(category)) {
						tempfragment = new ForumFragment(context, navigationBar, interestCategory);
						((SRPFragment) tempfragment).category = interestCategory;
						((SRPFragment) tempfragment).keyword = keyword;
						((SRPFragment) tempfragment).srpId = srpId;
					} else if ("".equals(category)) {
						tempfragment = new RecommendFragment(context, navigationBar, interestCategory);
						((SRPFragment) tempfragment).category = interestCategory;
						((SRPFragment) tempfragment).keyword = keyword;
						((SRPFragment) tempfragment).srpId = srpId;
					} else if ("".equals(category)) {
						tempfragment = new PhotoSearchFragment(context, navigationBar);
					} else if ("".equals(category)) {
						tempfragment = new MySharesFragment(context, navigationBar, interestCategory);
						((SRPFragment) tempfragment).category = interestCategory;
						((SRPFragment) tempfragment).keyword = keyword;
						((SRPFragment) tempfragment).srpId = srpId;
					} else if ("web".equals(category) || "protistNews".equals(category)
							|| "internet".equals(category)) {
						tempfragment = new KunlunJueFragment(context, navigationBar);
						((SRPFragment) tempfragment).category = interestCategory;
						((SRPFragment) tempfragment).keyword = keyword;
						((SRPFragment) tempfragment).srpId = srpId;
					} else if ("".equals(category)) {
						tempfragment = new WebpageFragment(context, navigationBar);
						((SRPFragment) tempfragment).category = interestCategory;
						((SRPFragment) tempfragment).keyword = keyword;
						((SRPFragment) tempfragment).srpId = srpId;
					} else if ("".equals(category)) {

						// The chat-room page is given a SearchResultItem holding the keyword, the
						// srpId and the bar's url, rather than the bar itself.
						SearchResultItem searchResultItem = new SearchResultItem();
						searchResultItem.keyword_$eq(keyword);
						searchResultItem.srpId_$eq(srpId);
						searchResultItem.url_$eq(navigationBar.url());
						tempfragment = new ChatRoomFragment(searchResultItem);
						((SRPFragment) tempfragment).category = interestCategory;
						((SRPFragment) tempfragment).keyword = keyword;
						((SRPFragment) tempfragment).srpId = srpId;
					} else if ("".equals(category)) {
						EssencePostFragment essPostFragment = new EssencePostFragment();
						Bundle args = new Bundle();
						args.putString("title", title);
						args.putString("", srpId);
						args.putString("tag_id", navigationBar.getTag_id());
						args.putLong("interest_id", navigationBar.getInterest_id());
						args.putString("keyword", keyword);
						essPostFragment.setArguments(args);
						// When the child page reports back, role is forced to 2, the menu icon is
						// reset and the index is requested again so that menuInfo is refreshed.
						essPostFragment.setCallback(new Callback() {

							@Override
							public void onCallback(Object result) {
								role = 2;
								menuButton.setImageResource(R.drawable.title_bar_menu_selector);
								CircleIndexRequest.send(CommunityAndNewsTabFragment.this, UserManager.getInstance()
										.getToken(), srpId);
							}
						});
						tempfragment = essPostFragment;
					} else if ("".equals(category)) {
						CircleBarFragment circleBarFragment = new CircleBarFragment();
						Bundle args = new Bundle();
						args.putLong("interest_id", navigationBar.getInterest_id());
						args.putString("title", title);
						args.putString("", srpId);
						args.putString("keyword", keyword);
						args.putString("tag_id", navigationBar.getTag_id());
						args.putString("nickName", nickName);
						args.putString("onlyjing", navigationBar.getOnlyjing());
						circleBarFragment.setArguments(args);
						// Same reaction as the Essence page: role 2, menu icon reset and a new
						// index request.
						circleBarFragment.setCallback(new Callback() {

							@Override
							public void onCallback(Object result) {
								role = 2;
								menuButton.setImageResource(R.drawable.title_bar_menu_selector);
								CircleIndexRequest.send(CommunityAndNewsTabFragment.this, UserManager.getInstance()
										.getToken(), srpId);
							}
						});
						tempfragment = circleBarFragment;

					} else {
						tempfragment = new CommonFragment(context, navigationBar, interestCategory);
						((SRPFragment) tempfragment).category = interestCategory;
						((SRPFragment) tempfragment).keyword = keyword;
						((SRPFragment) tempfragment).srpId = srpId;
					}
				}
				// Every branch assigns an SRPFragment subtype, so the cast holds. The title is
				// read from the same position, keeping navTitles[i] in step with srpFragments[i].
				srpFragments.add((SRPFragment) tempfragment);
				navTitles.add(tmpNavigationBarList.get(i).title());
			}
			// setAdapter and setViewPager are called again on each reply, so the tab strip
			// rebuilds its titles from the new list; the pager then starts on the first page.
			if (srpFragments.size() > 0) {
				pagerAdapter.setFragments(srpFragments);
				pagerAdapter.setTitles(navTitles);
				pagerAdapter.notifyDataSetChanged();
				viewPager.setAdapter(pagerAdapter);
				tabStrip.setViewPager(viewPager);
				viewPager.setCurrentItem(0);

				// With a single bar there is nothing to switch between, so the tab strip is
				// hidden.
				if (tmpNavigationBarList.size() == 1) {
					tabStrip.setVisibility(View.GONE);
				}
			}

			// Jumps to the tab whose md5 matches targetMd5 from the launching intent. If several
			// match, the last one wins; if none match, the pager stays on page 0.
			for (int i = 0; i < tmpNavigationBarList.size(); i++) {
				if (tmpNavigationBarList.get(i).md5().equals(targetMd5)) {
					viewPager.setCurrentItem(i);
				}
			}
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
				}
			}, 200);

		}

		hashLiveTag = widgetList.getHashLiveTag();

		// An empty tag or one that parses to 0 hides the live entry and its divider; any other
		// value leaves the layout's own visibility.
		if (hashLiveTag.equals("") || Integer.valueOf(hashLiveTag) == 0) {
			liveEnterLayout.setVisibility(View.GONE);
			liveDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the role request (reply 19011) and the circle info request (13007). onHttpResponse has
	 * no case for 13007, and onHttpError ignores its errors.
	 */
	private void loadCircleData() {
		CircleRoleRequest.send(19011, this, UserManager.getInstance().getToken(), this.interestId);

		CircleInfoRequest request = new CircleInfoRequest(13007, this);
		request.setParams(title, "" + interestId, "");
		RequestManager.getInstance().addRequest(request);
	}


	/**
	 * Installed as tabStrip.pageChangeListener in onViewCreated. On each tab change it sets admin
	 * state, wires the header callback, loads data lazily and logs the event.
	 */
	ViewPager.OnPageChangeListener publicPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public final void onPageScrolled(int i, float v, int i1) {
		}

		@Override
		public final void onPageSelected(int i) {
			// A selected BlogFragment gets the admin flag once menuInfo exists;
			// getCircleMenuSuccess sets it for page 0, which may never fire a selection.
			if (srpFragments != null && srpFragments.size() > 0) {
				SRPFragment fragment = srpFragments.get(i);
				if (fragment instanceof BlogFragment) {
					BlogFragment blogFragment = (BlogFragment) fragment;

					if (menuInfo != null) {
						boolean isAdmin = menuInfo.isAdmin();
						blogFragment.setAdmin(isAdmin);
					}
				}
			}
			// Either way the page's callback forwards a Boolean to setTopLayoutExpanded, so the
			// page can switch DragTopLayout's touch mode. For KunlunJueFragment the callback is
			// set as a field, and only once its contentView exists.
			final SRPFragment fragment = getCurrentFragment();
			if (fragment != null) {
				if (fragment instanceof KunlunJueFragment) {
					KunlunJueFragment kunlun = (KunlunJueFragment) getCurrentFragment();
					if (kunlun != null && kunlun.contentView != null) {
						kunlun.callback = new Callback() {
							@Override
							public void onCallback(Object result) {
								setTopLayoutExpanded((Boolean) result);
							}
						};
					}

				} else {
					fragment.setCallback(new Callback() {
						@Override
						public void onCallback(Object result) {
							setTopLayoutExpanded((Boolean) result);
						}
					});
				}
			}
			// Data loads on the first selection only (isLoaded). MySharesFragment and
			// ChatRoomFragment are skipped here.
			final SRPFragment sRPFragment = getCurrentFragment();
			if (!sRPFragment.isLoaded && !(sRPFragment instanceof MySharesFragment)
					&& !(sRPFragment instanceof ChatRoomFragment))
				sRPFragment.loadData();

			// The event label uses typeId, or typeSt when typeId is -4. For example, typeId 5 with
			// category c gives 5.c, and the circle part is srpId.keyword from the search reply.
			if (navigationBars.get(i).getTypeId() != -4) {
				EventTracker.trackChannelSelect(context, navigationBars.get(i).getTypeId() + "."
								+ navigationBars.get(i).category(),
						navigationBars.get(i).md5() + "." + navigationBars.get(i).title(),
						widgetList.getSrpId() + "." + widgetList.getKeyword());
			} else {
				EventTracker.trackChannelSelect(
						context,
						navigationBars.get(i).getTypeSt() + "."
								+ navigationBars.get(i).category(),
						navigationBars.get(i).md5() + "." + navigationBars.get(i).title(),
						widgetList.getSrpId() + "." + widgetList.getKeyword());
			}
			MobclickAgent.onEvent(context, "circle_channel_selected");
		}

		@Override
		public final void onPageScrollStateChanged(int i) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only finds views and sets up the tab strip style and the header panel; the click
		// listeners for search, menu, subscribe and share are attached in onViewCreated.
		View view = inflater.inflate(R.layout.circle_index_new, null);
		ImageButton back = (ImageButton) view.findViewById(R.id.circle_index_back_imgBtn);
		// The back button is hidden because this page is shown as a main-screen tab.
		back.setVisibility(View.GONE);
		loadingView = new LoadingStateView(getActivity(), view.findViewById(R.id.ll_data_loading));
		refreshProgressBar = view.findViewById(R.id.refresh_progressbar);

		informationName = (TextView) view.findViewById(R.id.tv_information_name);
		backgroundImage = (ImageView) view.findViewById(R.id.iv_information_bg);
		dragTopLayout = (DragTopLayout) view.findViewById(R.id.community_content);

		logoImage = (ImageView) view.findViewById(R.id.iv_information_logo);
		circleNameText = (TextView) view.findViewById(R.id.circle_index_circlename_tv);
		searchButton = (ImageButton) view.findViewById(R.id.circle_index_search_imgBtn);
		menuButton = (ImageButton) view.findViewById(R.id.circle_index_menu_imgBtn);
		redPointImage = (ImageView) view.findViewById(R.id.cicle_red_point_img);
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.circle_index_indicator);
		titleBar = (RelativeLayout) view.findViewById(R.id.rl_circle_index_titlebar);
		subscribeButton = (ImageButton) view.findViewById(R.id.btn_detail_subscribe);
		indicatorFather = (RelativeLayout) view.findViewById(R.id.circle_index_indicator_father);

		liveEnterLayout = (LinearLayout) view.findViewById(R.id.ll_btn_circle_new_enter_live);
		liveDivider = view.findViewById(R.id.circle_new_index_live_divider);

		liveDivider = view.findViewById(R.id.circle_new_index_live_divider);

		// These three entry buttons go to onClick, which opens circle chat, live or the circle bar
		// with srpId and title.
		view.findViewById(R.id.ll_btn_circle_new_enter_im).setOnClickListener(this);
		view.findViewById(R.id.ll_btn_circle_new_enter_live).setOnClickListener(this);
		view.findViewById(R.id.ll_btn_circle_new_enter_circle_bar).setOnClickListener(this);

		tabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
		tabStrip.setIndicatorColorResource(R.color.pstrip_text_selected_color_red);
		tabStrip.setSelectedTextColor(getResources().getColor(R.color.pstrip_text_selected_color_red));
		tabStrip.setTextSize((int) (getResources().getDimensionPixelSize(R.dimen.space_14)));
		tabStrip.setUnderlineHeight(getResources().getDimensionPixelOffset(R.dimen.space_0_8));
		tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_1));
		tabStrip.setUnderlineColorResource(R.color.bar_line_color);

		shareButton = (ImageButton) view.findViewById(R.id.circle_index_share_imgBtn);
		circleNameText.setVisibility(View.GONE);

		groupCountText = (TextView) view.findViewById(R.id.tv_circle_index_group_count);

		viewPager = (CustomViewPager) view.findViewById(R.id.circle_index_viewpager);

		dragTopLayout.setRefreshRatio(1.3f);
		// When the panel is expanded, the header already shows the name in informationName, so the
		// title-bar name is hidden; when collapsed it is shown. tabIndex records which state is
		// current.
		dragTopLayout.setPanelListener(new DragTopLayout.PanelStateListener() {
			@Override
			public void onPanelStateChanged(DragTopLayout.PanelState panelState) {

				if (panelState == DragTopLayout.PanelState.EXPANDED) {
					tabIndex = 1;
					circleNameText.setVisibility(View.GONE);
				} else if (panelState == DragTopLayout.PanelState.COLLAPSED) {
					tabIndex = 2;
					circleNameText.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onRefresh() {
				// DragTopLayout's own spinner is stopped at once. When online, the refresh is
				// handed to the current page's list; when offline, only a toast is shown.
				dragTopLayout.setRefreshing(false);
				RequestManager.getInstance();
				if (!RequestManager.isNetworkAvailable(context)) {
					refreshProgressBar.setVisibility(View.GONE);
					ToastHelper.makeText(context, "", 500);
					ToastHelper.show();
				} else {
					SRPFragment currentSrpFragment = getCurrentFragment();
					if (currentSrpFragment != null) {
						// Each instanceof check stands on its own. CircleBar, Blog, Essence and
						// Common pages start their pull-to-refresh list, and KunlunJueFragment
						// reruns onViewCreated with null arguments.
						if (currentSrpFragment instanceof CircleBarFragment && ((CircleBarFragment)currentSrpFragment).pullListView != null) {
							((CircleBarFragment)currentSrpFragment).pullListView.setRefreshing();
						}
						if (currentSrpFragment instanceof BlogFragment && currentSrpFragment.listView != null) {
							currentSrpFragment.listView.setRefreshing();
						}
						if (currentSrpFragment instanceof KunlunJueFragment) {
							currentSrpFragment.onViewCreated(null, null);
						}
						if (currentSrpFragment instanceof EssencePostFragment) {
                            PullToRefreshListView essenceListView = ((EssencePostFragment) currentSrpFragment).getListView();
                            if (essenceListView != null) essenceListView.setRefreshing();
                        }
						if (currentSrpFragment instanceof CommonFragment && currentSrpFragment.listView != null) {
							currentSrpFragment.listView.setRefreshing();
						}
					}
				}
			}
		});
		return view;
	}

	/**
	 * Built in loadData on each share; cases 2 and 3 overwrite its content text.
	 */
	private ShareContent2 shareContent;
	/**
	 * shortUrl, interestDesc and interestLogo all come from menuInfo in getCircleMenuSuccess and
	 * stay null until that reply.
	 */
	private String shortUrl;
	private String interestDesc;

	private String interestLogo;

	private TextView informationName;

	private String pageTag;

	/**
	 * Decoded from the image disk cache in loadData; it keeps its earlier value when the logo is
	 * not cached.
	 */
	private Bitmap shareBitmap;

	/**
	 * Created in onViewCreated; a join adds a local subscription record and a quit removes one.
	 */
	private SubscribeDao subscribeStore;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The font receiver is registered on the activity, so onDestroy unregisters it from the
		// activity too.
		ReceiverUtils.register(getActivity(), updateReceiver, updateFilter);

		// Page selection reaches publicPageListener through this tab strip field, not through a
		// listener added on the viewPager.
		tabStrip.pageChangeListener = publicPageListener;

		viewPager.addTouchCallback(new CustomViewPager.TouchCallback() {
			@Override
			public boolean onInterceptTouch(MotionEvent event) {
				return false;
			}

			@Override
			public void onScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onSelected(int position) {

			}

			@Override
			public void onScrollStateChanged(int state) {

			}
		});
		viewPager.addTouchCallback(new CustomViewPager.TouchCallback() {
			@Override
			public boolean onInterceptTouch(MotionEvent event) {
				return false;
			}

			@Override
			public void onScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onSelected(int position) {

			}

			@Override
			public void onScrollStateChanged(int state) {
			}
		});
		// Retry sends the same index and search requests as the first load, so a good reply runs
		// searchResultSuccess again.
		loadingView.setRefreshListener(new LoadingStateView.RefreshListener() {
			@Override
			public void clickRefresh() {
				CircleIndexRequest.send(CommunityAndNewsTabFragment.this, UserManager.getInstance().getToken(), srpId);
				CircleSearchRequest.send(10020, CommunityAndNewsTabFragment.this, keyword,
						srpId, null, "1", 1);
			}
		});
		searchButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		subscribeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		// The host must be MainActivity, and its current tab's config entry must be a CloudingTab;
		// otherwise these casts throw ClassCastException.
		MainActivity activity = (MainActivity) getActivity();
		CloudingConfigBean.CloudingTab nt = (CloudingConfigBean.CloudingTab) MainApplication.getInstance().getTabBarConfigList()
				.get(activity.getCurrentTab());

		// The list, subscription store and adapter are created before any request is sent, so the
		// response handlers find them ready.
		navigationBars = new ArrayList<NavigationBar>();
		subscribeStore = new LocalSubscriptionStore();
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
		srpId = nt.getInterest_srpId();
		keyword = nt.getInterest_keyword();
		keyword = StringUtils.isNotEmpty(keyword) ? keyword.replaceAll("", " ") : "";
		title = nt.getInterest_keyword();
		if (keyword != null && title == null) {
			title = keyword;
		}
		// from, intentTitle and targetMd5 come from the host activity's intent; targetMd5 picks
		// the start tab in searchResultSuccess.
		from = getActivity().getIntent().getStringExtra("from");
		intentTitle = getActivity().getIntent().getStringExtra("title");
		targetMd5 = getActivity().getIntent().getStringExtra("");

		// If nothing identifies a circle, the user goes to MainActivity when a token exists, or to
		// FirstLeaderActivity otherwise, and the host activity is finished.
		boolean open = StringUtils.isEmpty(keyword) && StringUtils.isEmpty(srpId)
				&& StringUtils.isEmpty(title) && StringUtils.isEmpty(from);
		if (open) {
			if (StringUtils.isNotEmpty(UserManager.getInstance().getToken()))
				startActivity(new Intent(context, MainActivity.class));
			else {
				Intent intent = new Intent();
				intent.setClass(context, FirstLeaderActivity.class);
				startActivity(intent);
			}
			getActivity().finish();
		} else {
			boolean finish = false;
			// For a shortcut launch with a token while the app is not running, the main class is
			// started with a ShortcutInfo and this activity finishes. Without a token the leader
			// screen opens. In both cases finish stays true and no requests are sent.
			if ("shortcut".equals(from)) {
				if (StringUtils.isNotEmpty(UserManager.getInstance().getToken())) {
					if (!MainApplication.getInstance().isRunning()) {
						finish = true;
						Intent intent = new Intent(context, ActivityRouter.getMainClass());
						intent.putExtra("from", "shortcut");
						ShortcutInfo info = new ShortcutInfo();
						info.setSrpId(srpId);
						info.setKeyword(keyword);
						info.setTitle(title);
						info.setImage("");
						info.setType("interestmain");
						intent.putExtra("shortcut_info", info);
						startActivity(intent);
						getActivity().finish();
					}
				}
				else {
					finish = true;
					Intent intent = new Intent();
					intent.setClass(context, FirstLeaderActivity.class);
					startActivity(intent);
				}
			}
			if (!finish) {
				// The theme colours are applied first, then the title bar is made transparent and
				// the name white, since it sits over the header image.
				ThemeViewUtils.setTitleTextColor(circleNameText);
				ThemeViewUtils.setHeadBackground(titleBar);
				titleBar.setBackgroundColor(0);
				circleNameText.setTextColor(Color.WHITE);

				// These are the first loads: the index request, the 10020 search that builds the
				// tabs, and the 19002 group count.
				CircleIndexRequest.send(this, UserManager.getInstance().getToken(), srpId);
				CircleSearchRequest.send(10020, this, keyword, srpId, null, "1", 1);

				CircleGroupCountRequest.send(19002, this, srpId, UserManager.getInstance().getToken());
			}
		}

		MobclickAgent.onEvent(context, "circle_activity");

		// The cloud edition hides the search button after the normal setup.
		if (AppConfig.isCloudEdition()) {
			view.findViewById(R.id.circle_index_search_imgBtn).setVisibility(View.GONE);
		}
	}

	private boolean canSave = true;

	/**
	 * Both come from the role reply and are copied into GlobalCircleState by syncUserRole.
	 */
	private int isBanTalk;
	private boolean isPrivate;

	/**
	 * Only a 200 reply is used. The nickname, role, is_bantalk and is_private fields must all be
	 * present, since JsonObject.get returns null for a missing member.
	 */
	public void getMemberRoleSuccess(HttpResponse res) {
		if (res.getCode() == 200) {
			nickName = res.getBody().get("nickname").getAsString();
			if (menuPopup != null) {
				menuPopup.setNickname(nickName);
			}
			role = res.getBody().get("role").getAsInt();
			isBanTalk = res.getBody().get("is_bantalk").getAsInt();
			isPrivate = res.getBody().get("is_private").getAsBoolean();
			// The global state is synced before the branch, so it is updated even when the screen
			// is about to close.
			syncUserRole();
			if (role == 0) {
				// A non-member of a private circle is sent to the circle home for interestId and
				// this screen finishes; the return skips showing the subscribe button.
				if (isPrivate) {
					getActivity().finish();
					NavigationUtils.toCircleHome(context, interestId, 0);
					return;
				} else {
					redPointImage.setVisibility(View.GONE);
				}
			} else {
				// Any nonzero role counts as joined: the button shows the unsubscribe image and
				// the next tap sends a quit.
				subscribeButton.setImageResource(R.drawable.srp_no_subscribe_selector);
				isSubscribed = true;
			}
			subscribeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @Description: 获取圈菜单信息成功
	 */
	public void getCircleMenuSuccess(HttpResponse response) {
		// The whole reply body is mapped by Gson onto CircleIndexMenuInfo and replaces any earlier
		// menuInfo.
		JsonObject json = response.getBody();
		Gson gson = new Gson();
		menuInfo = gson.fromJson(json, new TypeToken<CircleIndexMenuInfo>() {

		}.getType());

		// Page 0 gets the admin flag here, because onPageSelected may never fire for the first
		// page.
		if (ListUtils.isNotEmpty(srpFragments)) {
			SRPFragment fragment = srpFragments.get(0);
			if (fragment instanceof BlogFragment) {
				BlogFragment blogFragment = (BlogFragment) fragment;
				blogFragment.setAdmin(menuInfo.isAdmin());
			}
		}
		// srpId and keyword are copied into menuInfo so the popup built below carries them.
		menuInfo.setSrpId(srpId);
		menuInfo.setKeyword(keyword);
		shortUrl = menuInfo.getShortUrl();

		interestLogo = menuInfo.getInterestLogo();
		interestDesc = menuInfo.getInterestDesc();

		menuInfo.getBgImage();
		// 加载logo
		if (!StringUtils.isEmpty(interestLogo)) {
			// loadImage warms the memory cache with displayOptions, and displayImage shows the
			// logo with the logo options.
			ImageLoader.getInstance().loadImage(interestLogo, CommunityAndNewsTabFragment.displayOptions, null);
			ImageLoader.getInstance().displayImage(interestLogo, logoImage, ImageLoaderHelper.logoOptions);
		}

		// 构造更多弹出框
		menuPopup = new CircleMenuPopup(context, menuInfo, this, 1);
		// A new popup replaces the old one on every menu reply; closing it restores the plain menu
		// icon.
		menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_pop_bg));
		menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				menuButton.setImageResource(R.drawable.circle_new_title_menu);
			}
		});

		// The red dot shows when mentions plus follows is above 0 and the user type is not 0. For
		// example, at count 2, follow count 0 and type 1 show it, while type 0 hides it.
		if (menuInfo.getAtCount() + menuInfo.getFollowMyCount() > 0) {
			if (!UserManager.getInstance().getUserType().equals("0")) {
				redPointImage.setVisibility(View.VISIBLE);
			} else {
				redPointImage.setVisibility(View.GONE);
			}
		} else {
			redPointImage.setVisibility(View.GONE);
		}


		circleNameText.setText(menuInfo.getInterestName());
		informationName.setText(menuInfo.getInterestName());

		// The header refresh spinner stops here on success and in onHttpError for 19001 on
		// failure.
		refreshProgressBar.setVisibility(View.INVISIBLE);
		dragTopLayout.setRefreshing(false);

		// The circle name replaces title, which the share and entry buttons use; the keyword is
		// the fallback when the name is null.
		title = menuInfo.getInterestName();
		if (keyword != null && title == null) {
			title = keyword;
		}

		// Same membership branch as the role reply, but using menuInfo's role. isPrivate comes
		// from the role reply, so it is still false if that reply has not arrived yet.
		if (menuInfo.getRole() == 0) {
			if (isPrivate) {
				getActivity().finish();
				NavigationUtils.toCircleHome(context, interestId, 0);
			} else {
				redPointImage.setVisibility(View.GONE);
				subscribeButton.setImageResource(R.drawable.srp_subscribe_selector);
			}
		} else {
			subscribeButton.setImageResource(R.drawable.srp_no_subscribe_selector);
			isSubscribed = true;
		}

	}

	/**
	 * @Description: 添加圈子成功
	 */
	public void saveRecomentCirclesSuccess(HttpResponse res) {
		// The button is enabled again first, so a state other than 1 leaves it usable without
		// changing the UI.
		subscribeButton.setClickable(true);
		int state = res.getBody().get("state").getAsInt();
		if (state == 1) {
			SharedPrefs.getInstance();
			SharedPrefs.putBoolean("update", true);
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();

			subscribeButton.setImageResource(R.drawable.srp_no_subscribe_selector);
			// Joining marks the circle as subscribed, sets role to 2 and syncs it, then asks for a
			// new index so the menu data matches the new role.
			isSubscribed = true;
			MobclickAgent.onEvent(context, "subscribe_add_circle_click");
			AnonymousHelper.cacheAnonymousImage(pageTag, interestId + "");
			menuButton.setImageResource(R.drawable.circle_new_title_menu);

			role = 2;
			syncUserRole();

			CircleIndexRequest.send(this, UserManager.getInstance().getToken(), srpId);

			// 添加圈子成功，统计
            EventTracker.trackCircleJoin(context, interestId+".","");
			SharedPrefs.getInstance();
			SharedPrefs.putBoolean("update", true);

			// On the 10005 path menuInfo is non-null, because onClick sends the join only when it
			// exists; the logo for the local record is read from it.
			SuberedItemInfo info = new SuberedItemInfo();
			info.setId(interestId);
			info.setTitle(keyword);
			info.setCategory("interest");
			info.setSrpId(srpId);
			info.setImage(menuInfo.getInterestLogo());
			info.setKeyword(keyword);
			info.setType("0");

			subscribeStore.add(info);

			RequestManager.getInstance().notifyTask("3");
		}
	}

	public void updateQuitCricleSuccess(HttpResponse res) {
		// Result 500 and 501 show failure toasts; any other result counts as a successful quit.
		int result = res.getBody().get("result").getAsInt();

		if (result == 500) {
			ToastHelper.makeText(context, R.string.subscibe_delete_fail, Toast.LENGTH_LONG);
			ToastHelper.show();
		} else if (result == 501) {
			ToastHelper.makeText(context, R.string.cricle_admin_no_quit_setting_text, Toast.LENGTH_LONG);
			ToastHelper.show();
		} else {
			subscribeButton.setClickable(true);

			subscribeButton.setImageResource(R.drawable.srp_subscribe_selector);
			isSubscribed = false;
			EventTracker.trackCircleQuit(context, interestId+".","");

			AppUtils.showToast((Context) context, R.string.cricle_manage_upload_quit_success);
			SharedPrefs.getInstance();
			SharedPrefs.putBoolean("update", true);
			AnonymousHelper.cacheAnonymousImage(UserManager.getInstance().getImage(), interestId + "");
			// After a quit, role 0 is synced and the red dot hidden. A private circle also closes
			// this screen.
			role = 0;
			syncUserRole();

			redPointImage.setVisibility(View.GONE);
			if (isPrivate) {
				getActivity().finish();
				// The local subscription record is removed with type 1 for a private circle and
				// type 0 otherwise.
				SuberedItemInfo info = new SuberedItemInfo();
				info.setTitle(keyword);
				info.setCategory("interest");
				info.setSrpId(srpId);
				info.setKeyword(keyword);
				info.setType("1");
				subscribeStore.removeItem(info);
			} else {
				SuberedItemInfo info = new SuberedItemInfo();
				info.setTitle(keyword);
				info.setCategory("interest");
				info.setSrpId(srpId);
				info.setKeyword(keyword);
				info.setType("0");
				subscribeStore.removeItem(info);
			}

			// In the cloud edition a quit also closes the screen and sends a local JoinSuccess
			// broadcast.
			if (AppConfig.isCloudEdition()) {
				getActivity().finish();
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("JoinSuccess"));
			}

			RequestManager.getInstance().notifyTask("16");
		}
	}

	/**
	 * Copies role, ban-talk and privacy into static GlobalCircleState fields, so they are readable
	 * without this fragment.
	 */
	private void syncUserRole() {
		GlobalCircleState.role = role;
		GlobalCircleState.banTalk = isBanTalk;
		GlobalCircleState.isPrivate = isPrivate;
	}

	@Override
	public void onHttpResponse(HttpRequest _request) {
		// The superclass handles the reply first; then the request id picks the handler here, and
		// ids with no case are ignored.
		super.onHttpResponse(_request);
		switch (_request.getRequestId()) {
		case 10020: {
			searchResultSuccess((CWidgetSecondList) _request.getResponse());
			break;
		}
		case 10021: {
			saveRecomentCirclesSuccess((HttpResponse) _request.getResponse());
			break;
		}
		case 19015: {
			// Before the quit is handled, a refresh_ball_from_cache broadcast is sent and the
			// refresh time is stored under the user id, which must parse as a long.
			Intent intentGotoBall = new Intent();
			intentGotoBall.setAction("refresh_ball_from_cache");
			context.sendBroadcast(intentGotoBall);
			CommonPrefs.getInstance().putLong(Long.parseLong(UserManager.getInstance().getUserId()), "community_last_refresh_time", 1L);
			updateQuitCricleSuccess((HttpResponse) _request.getResponse());
			break;
		}

		case 19011: {
			getMemberRoleSuccess((HttpResponse) _request.getResponse());
			break;
		}
		case 19001: {
			getCircleMenuSuccess((HttpResponse) _request.getResponse());
			break;
		}
		// A join reply gets the same broadcast and stored value as a quit before
		// saveRecomentCirclesSuccess runs.
		case 10005: {
			Intent intent = new Intent();
			intent.setAction("refresh_ball_from_cache");
			context.sendBroadcast(intent);
			CommonPrefs.getInstance().putLong(Long.parseLong(UserManager.getInstance().getUserId()), "community_last_refresh_time", 1L);
			saveRecomentCirclesSuccess((HttpResponse) _request.getResponse());
			break;
		}
		case 19002: {
			getPrimeHeaderSuccess((HttpResponse) _request.getResponse());
			break;
		}
		default:
			break;
		}
	}

	public void getPrimeHeaderSuccess(HttpResponse res) {

		// group_count is formatted into the count string; on error, onHttpError shows 0 instead.
		int groupCount = res.getBody().get("group_count").getAsInt();
		if (groupCount > 0) {
			groupCountText.setText(getString(R.string.circle_index_new_group_count, String.valueOf(groupCount)));
		} else {
			groupCountText.setText(getString(R.string.circle_index_new_group_count, String.valueOf(groupCount)));
		}
	}

	@Override
	public void onHttpError(HttpRequest _request) {
		// Ids without their own case, including the 10020 search, show the loading error view with
		// its retry.
		switch (_request.getRequestId()) {
		case 10005:
			subscribeButton.setClickable(true);
			if (_request.getError().getType() == 0) {
				AppUtils.showToast((Context) context, R.string.cricle_manage_save_circle_failed);
			} else {
				AppUtils.showToast((Context) context, R.string.networkerror);
			}
			break;
		case 10021:
			// canSave is reset, and the failure type picks the toast: type 0 shows the save-failed
			// text and any other type the network error.
			canSave = true;
			if (_request.getError().getType() == 0) {
				AppUtils.showToast((Context) context, R.string.cricle_manage_save_circle_failed);
			} else {
				AppUtils.showToast((Context) context, R.string.networkerror);
			}
			break;
		case 19002:
			groupCountText.setText(getString(R.string.circle_index_new_group_count, "0"));
			break;
		case 19001:
			refreshProgressBar.setVisibility(View.INVISIBLE);
			dragTopLayout.setRefreshing(false);
			break;
		// Role and info failures are silent; role stays -1, so menu clicks keep showing the wait
		// toast.
		case 19011:
		case 13007:
			break;
		case 19015:
			subscribeButton.setClickable(true);
			AppUtils.showToast((Context) context, R.string.cricle_manage_upload_quit_failed);
			break;
		default:
			loadingView.showError();
			break;
		}
	}

	public final void setTopLayoutExpanded(Boolean isTouch) {
		// Called from the page callbacks wired in onPageSelected to pass the page's flag to
		// DragTopLayout's touch mode.
		dragTopLayout.setTouchMode(isTouch);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_detail_subscribe:
			// The button stays disabled until a reply or error handler enables it again.
			subscribeButton.setClickable(false);
			if (isSubscribed) {
				// A quit is sent with id 19015. Otherwise a join is sent with id 10005, using the
				// token and menuInfo's interest id, and only when menuInfo is loaded.
				CircleQuitRequest.send(19015, this, interestId,
						UserManager.getInstance().getToken(), "circleindex.subscribe.group");
			} else {
				// 添加圈子
				if (menuInfo != null) {
					String userId = UserManager.getInstance().getToken();
					String cicleId = "" + menuInfo.getInterestId();
					SubscribeRequest subscribeRequest = new SubscribeRequest(
							10005, this);
					subscribeRequest.setParams(userId, cicleId,
							"circleindex.subscribe.group");
					RequestManager.getInstance().addRequest(subscribeRequest);
				}
			}
			break;
		case R.id.circle_index_share_imgBtn:
			RequestManager.getInstance();
			// When offline, only a toast is shown and no share dialog opens.
			if (!RequestManager.isNetworkAvailable(context)) {
				ToastHelper.makeText(context, R.string.neterror, 0);
				ToastHelper.show();
				break;
			}
			shareTypes.clear();
			shareTypes.add(9);
			shareTypes.add(1);
			// Types 2 and 3 are offered only when AppConfig.weChatAppId is set; loadData routes
			// both to WeChatFriendShareHelper.
			if (StringUtils.isNotEmpty(AppConfig.weChatAppId)) {
				shareTypes.add(2);
				shareTypes.add(3);
			}
			shareTypes.add(7);
			shareTypes.add(4);
			shareTypes.add(11);
			shareTypes.add(12);
			shareDialog = new ShareDialog(context, this, shareTypes);
			shareDialog.show();
			break;
		case R.id.circle_index_search_imgBtn:
			JSClick jSClick = new JSClick();
			// The keyword is URL-encoded before it is added to the search page URL shown in a
			// half-screen dialog.
			String sKeyWord = Uri.encode(keyword);
			jSClick.setUrl( UrlConfig.S_CURRENT_PAGE + "" + sKeyWord);
			DialogPlusManager.getInstance().showDialog(context, DialogPlus.ScreenType.HALF, jSClick);
			MobclickAgent.onEvent(context, "circle_search_click");
			break;
		case R.id.circle_index_menu_imgBtn:
			{

				// With role -1 only a toast is shown. With role 0 or more, a logged-in user gets
				// the popup and anyone else goes to login with request 900, which onActivityResult
				// turns back into role -1.
				if (this.role == -1) {
					Toast.makeText(context, "服务器又贪玩了，您的个人信息还未返回，请稍等...",
							Toast.LENGTH_SHORT).show();
				}
				if (this.role >= 0) {
					if (UserManager.getInstance().getUser() != null) {
						if (menuPopup != null) {
							menuPopup.setRole(this.role);
							// The popup offset is 47 dp plus the status bar, less space_5. For
							// example, at density 2.0 with a 50 px status bar this gives 94 + 50 =
							// 144 px, less the space_5 offset.
							int windowHeight = DensityUtils.dip2px(context, 47.0f) +
									ScreenUtils.getStatusBarHeight(context);
							menuPopup.show(menuButton, windowHeight - getResources().getDimensionPixelOffset(R.dimen.space_5));
							menuButton
									.setImageResource(R.drawable.circle_new_title_menu);
						} else {
							Toast.makeText(context, "服务器又贪玩了，您的个人信息还未返回，请稍等...",
									Toast.LENGTH_SHORT).show();
							break;
						}
					} else {
						NavigationUtils.gotoLogin(context, 900);
					}
				}
				// The click event is logged whichever branch ran, including role -1.
				MobclickAgent.onEvent(context, "circle_menu_click");
			}
			break;
		case R.id.ll_btn_circle_new_enter_im:
			AppUtils.openCircleChat(context, "" + srpId,title);
			break;
		case R.id.ll_btn_circle_new_enter_live:
			LiveHttpResponse.getInstance().enterLive(context, srpId, "");
			break;
		case R.id.ll_btn_circle_new_enter_circle_bar:
			InCommunityActivity
					.invoke(context, "" + srpId, title, "", "", "", "", 0L);
			break;
		default:
			break;
		}
	}

	/**
	 * On update_font it notifies the adapter, and because getItemPosition returns POSITION_NONE
	 * the pager rebuilds its pages.
	 */
	public class UpdateBroadCastRecever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (pagerAdapter != null) {
				if ("update_font".equals(action))
					pagerAdapter.notifyDataSetChanged();
			}

		}

	}

	@Override
	public void loadData(int etongType) {
		// Sharing needs an SD card and a network; without the network it returns with no message.
		if (!ScreenUtils.isSdCardAvailable()) {
			Toast.makeText(MainApplication.getInstance(),
					getString(R.string.sdcard_exist), Toast.LENGTH_SHORT).show();
			return;
		}
		RequestManager.getInstance();
		if (!RequestManager.isNetworkAvailable(context)) {
			return;
		}
		// The share image is decoded from the cached logo file when it exists; otherwise
		// shareBitmap keeps its earlier value or null.
		if (!TextUtils.isEmpty(interestLogo)) {
			File localInterestLogo = PhotoUtils.getInstance().getDiskCache()
					.get(interestLogo);
			if (localInterestLogo != null) {
				shareBitmap = BitmapFactory.decodeFile(localInterestLogo
						.getAbsolutePath());
			}
		}
		// The share link is built from the live share host, keyword, srpId, user id, a fixed from
		// value and the app name; the keyword is not URL-encoded.
		StringBuilder builder = new StringBuilder();
		builder.append(UrlConfig.HOST_LIVE_SHARE + "Widgetshare/circlelist?keyword=");
		builder.append(keyword);
		builder.append("" + srpId);
		builder.append("&userid=");
		builder.append(UserManager.getInstance().getUserId());
		builder.append("&from=singlemessage");
		builder.append("&pfAppName=" + AppConfig.getAppName(context));
		String url = builder.toString();
		// content2 and shareContent are the same object, so the setters here and setContent below
		// both change what is shared.
		ShareContent2 content2 = shareContent = (new ShareContent2(title, url, shareBitmap, title, interestLogo));
		content2.setShortUrl(shortUrl);
		content2.setSrpId(srpId);
		content2.setKeyword(keyword);
		switch (etongType) {
		case 9:
			// Type 9 shares into a circle only for user type 1; anyone else is sent to login.
			// getUser must be non-null here.
			if (UserManager.getInstance().getUser().userType().equals("1")) {
				AppUtils.shareToCircle(context, interestId, true, interestLogo, title, null,4,false,shareContent.getTitle(), String.valueOf(interestId));
				break;
			}
			NavigationUtils.gotoLogin((Context) context);
			break;
		case 1:
			WeiboShareHelper.getInstance();
			WeiboShareHelper.shareContent(getActivity(), shareContent);
			break;
		case 2:
			// 微信分享
			shareContent.setContent(title + "  " + interestDesc);
			WeChatFriendShareHelper.getInstance().share(shareContent, false);
			break;
		case 3:
			// 微信朋友圈
			shareContent.setContent(title + "  " + interestDesc);
			WeChatFriendShareHelper.getInstance().share(shareContent, true);
			break;
		case 11:
			QQShareHelper.getInstance().share(getActivity(), shareContent);
			break;
		case 12:
			QZoneShareHelper.getInstance().share(getActivity(), shareContent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取当前加载的fragment
	 */
	public final SRPFragment getCurrentFragment() {
		SRPFragment sRPFragment = null;
		// Any exception, such as the adapter having no fragment list yet or an index out of range,
		// gives null.
		try {
			sRPFragment = (SRPFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
		} catch (Exception e) {
		}
		return sRPFragment;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Unlike the menu reply, the red dot here also needs role above 0.
		if (this.menuInfo != null) {
			if (menuInfo.getAtCount() + menuInfo.getFollowMyCount() > 0 && role > 0) {
				if (!UserManager.getInstance().getUserType().equals("0")) {
					redPointImage.setVisibility(View.VISIBLE);
				} else {
					redPointImage.setVisibility(View.GONE);
				}
			} else {
				redPointImage.setVisibility(View.GONE);
			}
		}
		// interestId is nonzero only after the first search reply, so later resumes request role,
		// info and menu data again.
		if (this.interestId != 0) {
			loadCircleData();
			CircleIndexRequest.send(this, UserManager.getInstance().getToken(), srpId);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// An exception here, such as the receiver not being registered, is printed and ignored.
		try {
			getActivity().unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the lists it is given, not copies, so clearing and refilling them in
	 * searchResultSuccess changes what it serves. getItem, getCount and getPageTitle need
	 * setFragments and setTitles to have been called.
	 */
	final class TabPagerAdapter extends FragmentPagerAdapter {

		private List<SRPFragment> fragments;
		private List<String> titles;

		TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public final int getCount() {
			return fragments.size();
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public final int getItemPosition(Object object) {
			// POSITION_NONE for every page makes each notifyDataSetChanged rebuild all pages,
			// which the font receiver and tab rebuild depend on.
			return POSITION_NONE;
		}

		public final void setFragments(List<SRPFragment> fragments) {
			this.fragments = fragments;
		}

		public final void setTitles(List<String> titles) {
			this.titles = titles;
		}

	}

	public void onBackPressClick(View v) {
		// Closes the host activity with the slide-out animation.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are handled when a session is active or tabs exist. Essence and CircleBar pages
		// always receive the raw result first.
		if (SessionState.isActive() || srpFragments.size() != 0) {

			for (Fragment f : srpFragments) {
				if (f != null && (f instanceof EssencePostFragment || f instanceof CircleBarFragment)) {
					f.onActivityResult(requestCode, resultCode, data);
				}
			}

			switch (resultCode) {
			case Activity.RESULT_OK:

				if (requestCode == 1001 && data != null) {
					/**
					 * 退订圈子跳转过来 1. 是同一个圈子 2. 是兴趣圈
					 */
					boolean isQuit = data.getBooleanExtra("isQuit", false);
					// A 1001 quit result closes the screen when interestType is 1; any quit resets
					// role to 0 and hides the red dot.
					int interestType = data.getIntExtra("interestType", 0);
					if (isQuit && interestType == 1) {
						getActivity().finish();
					}
					if (isQuit) {
						role = 0;
						syncUserRole();
						redPointImage.setVisibility(View.GONE);
					}
				}

				if (requestCode == 1002 && data != null) {
					boolean isUpdateSuccess = data.getBooleanExtra("isUpdateSuccess", false);
					boolean isLogin = data.getBooleanExtra("isLogin", false);
					// When the 1002 result reports a quit, a private circle closes the screen and
					// otherwise the menu icon is reset. The return skips the checks for 900 and 1.
					if (data.getBooleanExtra("isQuite", false)) {
						if (isPrivate) {
							getActivity().finish();
						} else {
							menuButton.setImageResource(R.drawable.title_bar_menu_selector);
						}
						return;
					}
					if (isUpdateSuccess || isLogin) {
						menuButton.setImageResource(R.drawable.title_bar_menu_selector);
					}

				}
				if (requestCode == 900) {
					// After the login from the menu click, role goes back to -1 so the menu waits
					// for the role reply that onResume requests.
					this.role = -1;
				}
				break;

			default:
				break;
			}
			// Result 1 goes only to a current KunlunJueFragment; a result that is not OK, or has
			// no data, is passed on as cancelled with null data.
			if (requestCode == 1) {
				final SRPFragment mFragment = getCurrentFragment();
				if (mFragment instanceof KunlunJueFragment) {
					if (resultCode == Activity.RESULT_OK && data != null) {
						mFragment.onActivityResult(requestCode, resultCode, data);
					} else {
						mFragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
					}
				}
			}
		}
	}

}
