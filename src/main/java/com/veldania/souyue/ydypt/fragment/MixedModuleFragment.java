/*
 * Shows a module page built from a web header and a ViewPager of ball-driven content pages,
 * indexed either by a circular ball indicator (qq style) or by a tab strip (text-title style), as
 * chosen by the module's BallStyle. Ball lists arrive in onHttpResponse through RequestManager,
 * are merged with locally stored subscriptions, padded with placeholder balls and fed to both the
 * indicator adapter and TabPagerAdapter. An indicator position maps to a pager page by subtracting
 * mSubscriptionCount. A self-reposting Runnable snaps the collapsing header using mScrollOffset,
 * which onScroll and resetScrollState also write. The web header reloads when a server update time
 * differs from a per-module value in SharedPrefs, and SharedPrefs flags consumed by
 * refreshIfNeeded decide when balls are fetched again.
 */
package com.veldania.souyue.ydypt.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.activity.InCommunityActivity;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.SplashActivity;
import com.veldania.souyue.adapter.baselistadapter.ListManager;
import com.veldania.souyue.circle.ui.CPairFirstListView;
import com.veldania.souyue.circle.view.PagerSlidingTabStrip1;
import com.veldania.souyue.common.utils.CommonPrefs;
import com.veldania.souyue.fragment.BaseTabFragment;
import com.veldania.souyue.module.HomeBallBean;
import com.veldania.souyue.module.SplashAd;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.net.ApiCallbackHandler;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.webview.CBaseWebView;
import com.veldania.souyue.ui.webview.WebMeasureListener;
import com.veldania.souyue.ui.webview.WebScrollListener;
import com.veldania.souyue.utils.DensityUtils;
import com.veldania.souyue.utils.InvokeHelper;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.utils.ReceiverUtils;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UrlHistoryUtil;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.view.AFragmentBaseView;
import com.veldania.souyue.view.CirlTitleView;
import com.veldania.souyue.view.FaceRelativeLayout;
import com.veldania.souyue.ydypt.activity.MixedModuleActivity;
import com.veldania.souyue.ydypt.module.CloudingConfigBean;
import com.veldania.souyue.ydypt.module.SudoKuUpdateTime;
import com.veldania.souyue.ydypt.utils.HtmlParser;
import com.veldania.souyue.ydypt.utils.HtmlWriter;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;
import com.veldania.souyue.ydypt.view.YdyPairScrollView;
import com.veldania.souyue.ydypt.view.YdySecondScrollView;

import callback.MethodCallResult;

import adapters.HomeBallAdapter;

import subscription.LocalSubscriptionStore;

import stats.EventTracker;

import dialogs.CustomDialog;

import http.HttpRequest;
import http.RequestManager;

import player.PlayController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MixedModuleFragment extends BaseTabFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		PagerSlidingTabStrip1.OnTabSelectListener,
		LoadingStateView.RefreshListener, WebScrollListener, WebMeasureListener,
		CirlTitleView.OnItemClickListener, CirlTitleView.OnStateChangeListener,
		CirlTitleView.OnPositionChangedListener,
		CirlTitleView.OnPositionSetListener, CirlTitleView.OnSelectTabListener,
		FaceRelativeLayout.OnScrollListener, Runnable {

	/**
	 * Packs the four strings into the argument bundle under the keys that onCreate reads back; an
	 * isChange of "1" later switches the web header to LOAD_NO_CACHE whenever it loads.
	 */
	public static MixedModuleFragment newInstance(String moduleUrl,
			String moduleUuid, String moduleTitle, String isChange) {
		MixedModuleFragment fragment = new MixedModuleFragment();
		final Bundle args = new Bundle();
		args.putString("ModuleUuid", moduleUuid);
		args.putString("ModuleTitle", moduleTitle);
		args.putString("ModuleUrl", moduleUrl);
		args.putString("isChange", isChange);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Number of placeholder balls padded on each side of the real balls, read from the indicator
	 * in applyHomeBalls; subtracting it from an indicator position gives the pager page. It stays
	 * -1 until a list has been applied.
	 */
	private int mSubscriptionCount = -1; // 定义订阅ball的数量
	private TextView mCenterTitle;
	private ImageView mArrowLeft, mArrowRight;
	private Animation mLeftInAnim, mLeftOutAnim, mRightInAnim, mRightOutAnim;
	private RelativeLayout mBallLayout;
	private ViewGroup mRootView;

	private FaceRelativeLayout mTabContainer;
	private TabPagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	private CirlTitleView mCircleIndicator;
	private List<HomeBallBean> mHomeBalls, mCircleList;
	private String mSrpId;
	/**
	 * Pager page that last received focus through notifyPageFocus; -1 means none yet, which
	 * isBallEnabled treats as disabled.
	 */
	private int mCurrentIndex = -1; // 定义当前的ball索引位置
	private HomeBallAdapter mBallAdapter;
	private LocalSubscriptionStore mSubscriptionStore;
	/**
	 * mCreated gates the work in setUserVisibleHint; mResumeRefresh stops onResume from refreshing
	 * a second time right after a visibility refresh; mBallClicked keeps onPageSelected from
	 * logging a swipe selection when a tap caused it.
	 */
	private boolean mCreated, mVisible, mResumeRefresh, mBallClicked;
	private boolean mFirstLaunch = true;
	/**
	 * mSkipPageSelect is the number of onPageScrolled callbacks to ignore after a new list is
	 * applied; mDragState records a user drag so only drags move the indicator; mMiddlePosition is
	 * the indicator index of the default ball.
	 */
	private int mSkipPageSelect = 0, mDragState, mPageScrollState, mScrollPage,
			mMaxHeight, mSelectedPosition, mMiddlePosition, mInitialHeight,
			mMaxWidth;
	/**
	 * Makes the first onPageSelected after applyHomeBalls call notifyPageFocus so the initial page
	 * loads its data.
	 */
	private boolean mNeedRefresh = true;
	/**
	 * Forces a request in refreshIfNeeded; it starts true so the first refresh loads balls even
	 * without any update flag set.
	 */
	private boolean mRefreshPending = true;
	/**
	 * Pixels the header moves per animation frame while run() snaps it open or shut (5dp).
	 */
	protected int mScrollStep;
	/**
	 * Header offset in pixels, clamped to the range from -mHeaderHeight to 0: 0 shows the whole
	 * header and -mHeaderHeight hides it.
	 */
	public int mScrollOffset;
	/**
	 * mHeaderHeight is measured lazily from the title bar on the first onScroll; mContentOffset
	 * holds the last scrollY applied, so setContentPosition skips repeated scrolls to the same
	 * place.
	 */
	protected int mContentHeight, mHeaderHeight, mScrollState, mContentOffset;
	protected boolean mScrolling, mScrollPending;
	public RelativeLayout mTitleLayout;
	private TextView mTitleText;
	private boolean mBallsLoaded;

	private YdyPairScrollView mPairScrollView;
	private YdySecondScrollView mSecondScrollView;
	private CPairFirstListView mPairFirstList;
	private CBaseWebView mWebView;
	private boolean mAtBottom;

	/**
	 * Message 0 resizes the container to screen height minus status bar plus header height, but
	 * only while idle; for example 1920 - 72 + 144 = 1992, so the content still fills the screen
	 * once the header scrolls off.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mScrollState == 0) {
					int windowHeight = ScreenUtils.getScreenSize(activity)[1];
					mContentHeight = windowHeight - ScreenUtils.statusBarHeight
							+ mHeaderHeight;
					setTabContainerHeight(mContentHeight);
				}
				break;
			}
			return false;
		}
	});

	/**
	 * Stopped on resume and pause when it is non-null.
	 */
	private PlayController mTimer;
	private boolean mHomeEnabled;
	SharedPrefs mPrefs = SharedPrefs.getInstance();
	/**
	 * mLayoutType holds LAYOUT_QQ or LAYOUT_Text_Title; mTitleHeight is the tab strip height;
	 * mBackColor is the parsed background colour passed to the tab strip.
	 */
	private int mLayoutType, mTitleHeight, mBackColor;
	private static final int LAYOUT_QQ = 0;
	private static final int LAYOUT_Text_Title = 1;

	RequestManager mRequestManager;
	private UpdateBroadCastRecever mUpdateReceiver;

	/**
	 * Caches the result of the most recent isBallEnabledAt call.
	 */
	private boolean mEnableFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mModuleUuid = getArguments().getString("ModuleUuid");
			mModuleTitle = getArguments().getString("ModuleTitle");
			mModuleUrl = getArguments().getString("ModuleUrl");
			mIsChange = getArguments().getString("isChange");
			// Once the arguments are read, the activity's shared isChange flag is set back to "0";
			// only this fragment's own copy keeps the passed value.
			MixedModuleActivity.isChange = "0";
		}
		// Requester for the update-time call made in requestSudokuUpdateTime; it takes this
		// fragment as its callback target.
		mSudokuRequester = new ApiCallbackHandler(this);
		mRequestManager = RequestManager.getInstance();
		SharedPrefs.getInstance();
		// One-shot flag: when it is set, the flag is removed and the cached ball list keyed by the
		// user's token is cleared, so the next restoreFromCache finds nothing and goes to the
		// network.
		if (mPrefs.getBoolean("clear_homeball_cache", false)) {
			SharedPrefs prefs = SharedPrefs.getInstance();
			prefs.remove("clear_homeball_cache");
			String cacheKey = ScreenUtils.buildCacheKey(UserManager.getInstance().getToken());
			mRequestManager.clearCache(cacheKey);
		}
		// Local store of subscribed balls; onHttpResponse writes it after a network load and
		// merges it into a cached load.
		mSubscriptionStore = new LocalSubscriptionStore();
		mCreated = true;

		if (mFirstLaunch) {
			mFirstLaunch = false;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 3000L);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restores the values written in onSaveInstanceState; a restored mCircleList is applied
		// once by setUserVisibleHint and then set to null.
		if (savedInstanceState != null) {
			mVisible = savedInstanceState.getBoolean("visible");
			mCircleList = (List<HomeBallBean>) savedInstanceState
					.getSerializable("circlelist");
			mSrpId = savedInstanceState.getString("srpid");
		}
		return inflater.inflate(R.layout.fragment_mixed_module, container,
				false);
	}

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mRootView = (ViewGroup) getView();
		mLoadingView = new LoadingStateView(this.getActivity(),
				view.findViewById(R.id.ll_data_loading));
		mTabContainer = (FaceRelativeLayout) view
				.findViewById(R.id.souyue_tab_container);
		mTabContainer.setOnScrollListener(this);
		mTabContainer.setTouchEnabled(false);
		// The home button is added to the activity's main_content FrameLayout, not to this
		// fragment's view, and starts hidden at alpha 0 until a page with an enabled ball is
		// selected.
		mHomeButton = new ImageView(getActivity());
		mHomeButton.setImageDrawable(getActivity().getResources().getDrawable(
				R.drawable.homepage_enter_selector));
		mHomeButton.setOnClickListener(this);
		setHomeButtonAlpha(0f);
		DisplayMetrics metric = getActivity().getResources()
				.getDisplayMetrics();
		FrameLayout.LayoutParams homeButtonParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mContentParams = new FrameLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,
				ViewPager.LayoutParams.MATCH_PARENT);
		int mWidth = metric.widthPixels;
		int mHeight = metric.heightPixels;
		// Usable area left after fixed chrome: height minus 126dp and width minus 56dp; at density
		// 3 on a 1920px-tall screen, 1920 - 378 = 1542.
		mMaxHeight = mHeight - DensityUtils.dip2px(getActivity(), 74f + 52f);
		mMaxWidth = mWidth - DensityUtils.dip2px(getActivity(), 28f + 28f);
		mInitialHeight = mMaxHeight;
		homeButtonParams.rightMargin = DensityUtils.dip2px(getActivity(), 15f);
		homeButtonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// Raw pixels, not dp, unlike the right margin.
		homeButtonParams.bottomMargin = 50;
		((FrameLayout) getActivity().findViewById(R.id.main_content))
				.addView(mHomeButton, homeButtonParams);
		mLoadingView.setRefreshListener(this);

		// Looks up the style for this module's uuid; when none exists, a qq-style fallback with
		// empty colours is built, and the qq branch skips parseColor for empty colours.
		mBallStyle = (CloudingConfigBean.BallStyle) CloudingConfigBean
				.getInstance(getActivity()).getBallStyles().get(mModuleUuid);
		if (mBallStyle == null) {
			CloudingConfigBean bean = new CloudingConfigBean();
			mBallStyle = bean.new BallStyle();
			mBallStyle.setBackColor("");
			mBallStyle.setClickAfterColor("");
			mBallStyle.setClickBeforeColor("");
			mBallStyle.setShowStyle("qq");
			mBallStyle.setTitleStyle("0");
		}
		// A show style of "qq" selects the ball indicator; anything else selects the tab strip,
		// whose height depends on the title style: "1" to "5" give 40dp, "6" and "7" give 90dp,
		// and any other value gives 34dp.
		if (mBallStyle.getShowStyle().equals("qq")) {
			mLayoutType = LAYOUT_QQ;
		} else {
			mLayoutType = LAYOUT_Text_Title;
			mTitleStyle = mBallStyle.getTitleStyle();
			if (mTitleStyle.equals("1") || mTitleStyle.equals("2")
					|| mTitleStyle.equals("3") || mTitleStyle.equals("4")
					|| mTitleStyle.equals("5")) {
				mTitleHeight = DensityUtils.dip2px(getActivity(), 40f);
			} else if (mTitleStyle.equals("6") || mTitleStyle.equals("7")) {
				mTitleHeight = DensityUtils.dip2px(getActivity(), 90f);
			} else {
				mTitleHeight = DensityUtils.dip2px(getActivity(), 34f);
			}
		}

		if (mLayoutType == LAYOUT_QQ) {
			initTitleBar(view);
			// In the qq layout the split bar between the ball row and the pages is shown;
			// applyHomeBalls hides it again when only one page exists.
			mSplitLayout = (RelativeLayout) view
					.findViewById(R.id.split_layout);
			mSplitLayout.setVisibility(View.VISIBLE);
			mScrollStep = DensityUtils.dip2px(activity, 5.0F);
			mCircleIndicator = (CirlTitleView) view
					.findViewById(R.id.pageCircleIndicator);
			mCenterTitle = (TextView) view
					.findViewById(R.id.circle_center_title_text);
			mCircleIndicator.setListener((CirlTitleView.OnPositionChangedListener) this);
			mCircleIndicator.setListener((CirlTitleView.OnItemClickListener) this);
			mCircleIndicator.setListener((CirlTitleView.OnStateChangeListener) this);
			mCircleIndicator.setListener((CirlTitleView.OnSelectTabListener) this);
			mCircleIndicator.setListener((CirlTitleView.OnPositionSetListener) this);
			mBallLayout = (RelativeLayout) view.findViewById(R.id.ball_layout);
			if (!TextUtils.isEmpty(mBallStyle.getClickAfterColor()))
				mCenterTitle.setTextColor(Color.parseColor(mBallStyle
						.getClickAfterColor()));
			if (!TextUtils.isEmpty(mBallStyle.getBackColor()))
				mCircleIndicator.setBackgroundColor(Color.parseColor(mBallStyle
						.getBackColor()));
			mBallAdapter = new HomeBallAdapter(getActivity(),
					mBallStyle.getClickBeforeColor(), mBallStyle.getBackColor());
			mBallAdapter = new HomeBallAdapter(getActivity(),
					mBallStyle.getClickBeforeColor(), mBallStyle.getBackColor());
		} else if (mLayoutType == LAYOUT_Text_Title) {
			mTabStrip = (PagerSlidingTabStrip1) view
					.findViewById(R.id.circle_index_indicator);
			mTabStrip.getLayoutParams().height = mTitleHeight;
			mTabStrip.setDividerColor(0);
			mTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_14));
			mTabStrip.setUnderlineHeight(1);
			mTabStrip.setOnTabSelectListener(this);
			// The text-title branch reads the style from config again and parses its colours
			// directly, so it requires a configured style with valid colour strings, since
			// Color.parseColor throws IllegalArgumentException on anything else.
			CloudingConfigBean.BallStyle ballStyle = (CloudingConfigBean.BallStyle) CloudingConfigBean
					.getInstance(getActivity()).getBallStyles()
					.get(mModuleUuid);
			mBackColor = Color.parseColor(ballStyle.getBackColor());
			mTabStrip.setTextColor2(Color.parseColor(ballStyle
					.getClickBeforeColor()));
			mTabStrip.setIndicatorColor(Color.parseColor(ballStyle
					.getClickAfterColor()));
			mTabStrip.setSelectedTextColor(Color.parseColor(ballStyle
					.getClickAfterColor()));
			mTabStrip.setBackgroundColor(Color.parseColor(ballStyle
					.getBackColor()));
			initTitleBar(view);
			mScrollStep = DensityUtils.dip2px(activity, 5.0F);
			// The indicator and ball adapter are set up in this layout too, because applyHomeBalls
			// and onPositionSet use them whatever the layout.
			mCircleIndicator = (CirlTitleView) view
					.findViewById(R.id.pageCircleIndicator);
			mCenterTitle = (TextView) view
					.findViewById(R.id.circle_center_title_text);
			mCircleIndicator.setListener((CirlTitleView.OnPositionChangedListener) this);
			mCircleIndicator.setListener((CirlTitleView.OnItemClickListener) this);
			mCircleIndicator.setListener((CirlTitleView.OnStateChangeListener) this);
			mCircleIndicator.setListener((CirlTitleView.OnSelectTabListener) this);
			mCircleIndicator.setListener((CirlTitleView.OnPositionSetListener) this);
			mBallLayout = (RelativeLayout) view.findViewById(R.id.ball_layout);
			mBallAdapter = new HomeBallAdapter(getActivity(),
					ballStyle.getClickBeforeColor(), ballStyle.getBackColor());
		}

		mViewPager = (ViewPager) view.findViewById(R.id.pager);

		// Puts the web header into the first pane of the paired scroll view; both the web view and
		// its holder wrap content so the pane height follows the page, and the listeners route
		// events to measureChanged and scrollChanged.
		if (mLayoutType == LAYOUT_QQ || mLayoutType == LAYOUT_Text_Title) {
			mPairFirstList = (CPairFirstListView) view
					.findViewById(R.id.pair_first);
			mWebView = new CBaseWebView(activity);
			mPairFirstList.addView(mWebView);
			mWebView.setListener((WebMeasureListener) this);
			mWebView.setListener((WebScrollListener) this);
			mWebView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mPairFirstList.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

			mPairScrollView = (YdyPairScrollView) view
					.findViewById(R.id.pair_scroll);
			mPairScrollView.setPairEnabled(true);
			mPairScrollView.setVisibility(View.VISIBLE);
			mSecondScrollView = (YdySecondScrollView) view
					.findViewById(R.id.pair_second);
			mSecondScrollView.init(activity);
		}

		if (mLayoutType == LAYOUT_QQ || mLayoutType == LAYOUT_Text_Title) {
			mWebView.setVisibility(View.VISIBLE);
			mWebView.setAutoHeight(true);
			SharedPrefs prefs = SharedPrefs.getInstance();
			// On the very first run (the pref defaults to true) a loading spinner waits for the
			// downloaded HTML; afterwards the module URL loads at once and the update-time check
			// decides whether to fetch it again.
			if (prefs.getBoolean("sudoku_first_add", true)) {
				prefs = SharedPrefs.getInstance();
				prefs.put("sudoku_first_add", false);
				mLoadingView.startLoading();
			} else {
				mLoadingView.hideViewNow();
				mWebView.prepareFirstLoad();
				if ("1".equals(mIsChange)) {
					mWebView.getSettings().setCacheMode(
							WebSettings.LOAD_NO_CACHE);
				}
				if (!TextUtils.isEmpty(mModuleUrl))
					mWebView.loadUrl(mModuleUrl);
			}
			// Sent on both paths; getSudokuUpdateTimeSuccess compares the server time with the
			// stored one to decide whether to download the HTML.
			requestSudokuUpdateTime();

			mViewPager.setVisibility(View.VISIBLE);
			if (mLayoutType == LAYOUT_QQ)
				mBallLayout.setVisibility(View.VISIBLE);
			else if (mLayoutType == LAYOUT_Text_Title) {
				mTabStrip.setVisibility(View.VISIBLE);
				mBallLayout.setVisibility(View.GONE);
				// The text-title layout pushes the pager down by the strip height through a top
				// margin; applyHomeBalls resets it to 0 when there is a single page.
				mContentParams.setMargins(0, mTitleHeight, 0, 0);
				mViewPager.setLayoutParams(mContentParams);
			}
			// A non-empty module URL hides the web header; clickRefresh and onHttpError branch on
			// this visibility.
			if (!TextUtils.isEmpty(mModuleUrl))
				mWebView.setVisibility(View.GONE);
		}

		mViewPager.setOnPageChangeListener(this);
		// The adapter is made once per fragment instance and is kept when the view is recreated.
		if (mPagerAdapter == null) {
			mPagerAdapter = new TabPagerAdapter(getActivity());
			mViewPager.setAdapter(mPagerAdapter);
		}
		// 注册监听器
		final IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_LOGOUT_TO_HOME");
		filter.addAction("update_font");
		filter.addAction("refresh_ball_from_cache");
		mUpdateReceiver = new UpdateBroadCastRecever();
		ReceiverUtils.register(getActivity(), mUpdateReceiver, filter);

		// Starts the header-snap loop in run(), which posts itself again each frame:
		// postOnAnimation on API 16 and up, a 10 ms delay otherwise.
		if (Build.VERSION.SDK_INT >= 16) {
			mTabContainer.postOnAnimation(this);
		} else {
			mTabContainer.postDelayed(this, 10L);
		}

		if (getActivity() != null) {
			// Posted so any pending navigation is checked only after the container has been
			// attached and laid out.
			mTabContainer.post(new Runnable() {

				@Override
				public void run() {
					NavigationUtils.checkPendingJump(getActivity());
				}
			});
		}
	}

	/**
	 * Returns true only when RequestManager holds cached entries for the current token, and in
	 * that case requests balls with forceCache set so the response path merges local subscriptions
	 * into the cached list.
	 */
	private boolean restoreFromCache() {
		boolean ret = false;
		// 有缓存时从缓存加载首页ball
		String cacheKey = ScreenUtils.buildCacheKey(UserManager.getInstance().getToken());
		if (mRequestManager.getCacheCount(cacheKey) > 0) {
			Log.e(getClass().getName(), "");
			requestHomeBalls(false, true);
			ret = true;
		}
		return ret;
	}

	/**
	 * Both arrows scroll the indicator back to the default ball at mMiddlePosition.
	 */
	private View.OnClickListener mArrowClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mCircleIndicator.scrollToPosition(mMiddlePosition);
		}
	};

	/**
	 * Binds the title bar: the back button is hidden when the host is MainActivity, and both
	 * arrows start invisible until onPositionChanged shows them with the animations loaded here.
	 */
	private void initTitleBar(View vs) {
		mTitleLayout = (RelativeLayout) vs.findViewById(R.id.title_layout);
		mTitleText = (TextView) vs.findViewById(R.id.activity_bar_title);
		mTitleText.setText(mModuleTitle);
		if (activity instanceof MainActivity) {
			View backView = vs.findViewById(R.id.goBack);
			backView.setVisibility(View.GONE);
		}
		ThemeViewUtils.setHeadBackground(mTitleLayout);
		ThemeViewUtils.setTitleTextColor(mTitleText);
		mArrowLeft = (ImageView) vs.findViewById(R.id.iv_home_page_indicater_arrow_left);
		mArrowRight = (ImageView) vs.findViewById(R.id.iv_home_page_indicater_arrow_right);
		mArrowLeft.setVisibility(View.INVISIBLE);
		mArrowRight.setVisibility(View.INVISIBLE);
		mArrowLeft.setOnClickListener(mArrowClicked);
		mArrowRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.a(getActivity(), "home_headline_back");
				mCircleIndicator.scrollToPosition(mMiddlePosition);
			}
		});

		mLeftInAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.left_in);
		mLeftOutAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.left_out);
		mRightInAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.right_in);
		mRightOutAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.right_out);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("visible", mVisible);
		// The cast needs mCircleList to be null or an ArrayList, which holds for values restored
		// from the bundle.
		outState.putSerializable("circlelist", (ArrayList<HomeBallBean>) mCircleList);
		outState.putString("srpid", mSrpId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding hides the home button; showing it again restores full alpha only when the current
		// ball is enabled.
		if (hidden) {
			setHomeButtonAlpha(0f);
		} else {
			applyAlphaIfEnabled(1f);
		}
	}

	private void setTabContainerHeight(int height) {
		// Skips the layout request when the container already has the requested height.
		if (mTabContainer.getHeight() != height) {
			ViewGroup.LayoutParams params = mTabContainer.getLayoutParams();
			params.height = height;
			mTabContainer.requestLayout();
		}
	}

	/**
	 * 刷新当前页
	 */
	public final void refreshCurrentPage() {
		// Does nothing until balls are loaded; otherwise it force-reloads the current page, resets
		// the header and scrolls the paired view and web header back to the top.
		if (mHomeBalls == null || mHomeBalls.size() == 0) {
			return;
		}

		int index = mViewPager.getCurrentItem();
		AFragmentBaseView v = mPagerAdapter.getPageView(index);
		if (v != null)
			v.loadData(true);
		resetScrollState();

		if (mPairScrollView != null) {
			mPairScrollView.scrollTo(0, 0);
			mWebView.scrollTo(0, 0);
		}

	}

	/**
	 * 请求数据
	 * 
	 * @param forceCache
	 *            是否加载缓存
	 */
	public final void requestHomeBalls(boolean loadMore, boolean forceCache) {
		// Request id 1001 routes the reply to the first case of onHttpResponse, which reads
		// forceCache back from the request parameters.
		mRequestManager.requestHomeBall(this.mModuleUuid,
				1001,
				UserManager.getInstance().getToken(), 1, loadMore, forceCache, this);
	}

	/**
	 * 刷新事件处理
	 */
	@Override
	public void clickRefresh() {
		// A visible web header refreshes through the update-time check; otherwise the balls are
		// fetched again from the network.
		if (mWebView.getVisibility() == View.VISIBLE) {
			requestSudokuUpdateTime();
		} else {
			requestHomeBalls(true, false);
		}
	}

	@Override
	public final boolean onScroll(float distanceY, int state) {
		mScrollState = state;
		mScrolling = false;
		// On the first call the header height is measured and the container grows by that amount,
		// so hiding the header leaves no gap at the bottom.
		if (mHeaderHeight == 0) {
			mHeaderHeight = mTitleLayout.getHeight();
			setTabContainerHeight(mTabContainer.getHeight() + mHeaderHeight);
		}
		mScrollOffset += distanceY;
		if (mScrollOffset < -mHeaderHeight) {
			mScrollOffset = -mHeaderHeight;
			mScrolling = false;
		} else if (mScrollOffset > 0) {
			mScrollOffset = 0;
			mScrolling = false;
		} else {
			setContentPosition(mScrollOffset);
			mScrolling = true;
		}
		// Tells run() to apply the final position once, after the offset has reached a bound.
		if (!mScrollPending) {
			mScrollPending = true;
		}
		return mScrolling;
	}

	/**
	 * Shows the full header again, resets the main tab widget when the host is MainActivity, and
	 * scrolls the container back to 0.
	 */
	private void resetScrollState() {
		mScrollOffset = 0;
		mScrolling = false;
		mScrollPending = false;
		if (activity != null)
			if (activity instanceof MainActivity) {
				((MainActivity) activity).updateTabWidget(0f);
			}
		if (mTabContainer != null) {
			mTabContainer.scrollTo(0, 0);
			mScrollState = 0;
			setContentPosition(mScrollOffset);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		if (mScrollState == 0) {
			if (mScrollOffset > -mHeaderHeight / 2 && mScrollOffset < 0) {
				mScrollOffset += mScrollStep;
			} else if (mScrollOffset <= -mHeaderHeight / 2
					&& mScrollOffset > -mHeaderHeight) {
				mScrollOffset -= mScrollStep;
			}
			if (mScrollOffset < -mHeaderHeight) {
				mScrollOffset = -mHeaderHeight;
			} else if (mScrollOffset > 0) {
				mScrollOffset = 0;
			}
		}
		// While partly hidden, the position and the container's visible header height are updated
		// every frame; at a bound they are applied once, through mScrollPending.
		if (mScrollOffset != 0 && mScrollOffset != -mHeaderHeight) {
			setContentPosition(mScrollOffset);
			mTabContainer.setVisibleHeaderHeight(mHeaderHeight + mScrollOffset);
		} else if (mScrollPending) {
			setContentPosition(mScrollOffset);
			mScrollPending = false;
		}
		if (Build.VERSION.SDK_INT >= 16) {
			mTabContainer.postOnAnimation(this);
		} else {
			mTabContainer.postDelayed(this, 10L);
		}
	}

	/**
	 * Posts to the container so the scroll runs on the UI thread after any pending layout, and
	 * turns the negative offset into a positive scrollY: -40.7 becomes scrollTo(0, 40).
	 */
	private void setContentPosition(final float position) {
		mTabContainer.post(new Runnable() {
			@Override
			public void run() {
				if (mContentOffset != -(int) position) {
					mTabContainer.scrollTo(0, -(int) position);
					mContentOffset = -(int) position;
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onHttpResponse(HttpRequest request) {
		switch (request.getRequestId()) {
		// Ball list. On a cache load the list is rebuilt from the fixed balls up to the last fixed
		// index, dropping any whose srpId is among the stored subscriptions, followed by every
		// stored subscription with a non-empty category.
		case 1001: {
			String selectedId = "";
			List<HomeBallBean> balls = (List<HomeBallBean>) request.getResponse();
			boolean forceCache = (Boolean) request.getParam("forceCache");
			if (forceCache) {
				// 加载缓存
				if (balls.size() > 0) {
					List<HomeBallBean> rezult = new ArrayList<HomeBallBean>();
					List<SuberedItemInfo> subs = mSubscriptionStore
							.getSubscriptions();
					int last = mSubscriptionStore.getLastIndex();
					// With no stored subscriptions, or a last index of -1, the cached list is
					// dropped and nothing is applied.
					if (subs == null || last == -1) {
						balls = null;
					} else {
						int orignSubCount = subs.size();
						int mostRight = findLastFixedIndex(balls);
						// With balls [A, B, C, D] where B has lastFixed 1, mostRight is 1, so only
						// A and B are candidates; C and D are replaced by the stored
						// subscriptions.
						for (int i = 0; i < mostRight + 1; i++) {
							String srpid = balls.get(i).getSrpId();
							boolean found = false;
							for (int j = 0; j < orignSubCount; j++) {
								if (srpid != null
										&& srpid.equals(subs.get(j).getSrpId())) {
									found = true;
									break;
								}
							}
							if (!found) {
								rezult.add(balls.get(i));
							}
						}
						for (SuberedItemInfo item : subs) {
							HomeBallBean ball = new HomeBallBean();
							ball.setId(item.getId());
							ball.setCategory(item.getCategory());
							ball.setImage(item.getImage());
							ball.setKeyword(item.getKeyword());
							ball.setSrpId(item.getSrpId());
							ball.setImage(item.getImage());
							ball.setTitle(item.getTitle());
							ball.setUrl(item.getUrl());
							ball.setInvokeType(item.getInvokeType());
							if (!"".equals(item.getCategory()))
								rezult.add(ball);
						}
						balls = rezult;
					}
				}
				// A ball id requested elsewhere through "suber_id" is read and removed, so it
				// drives the selection only once.
				selectedId = SharedPrefs.getString("suber_id", "");
				SharedPrefs.remove("suber_id");
			} else {
				// A network load replaces the stored subscriptions with the balls after the last
				// fixed index.
				addSubscribedBalls(balls);
			}
			if (balls != null)
				applyHomeBalls(balls, selectedId);
			break;
		}
		// Splash ad: the display settings are stored, the splash cache is cleared when the server
		// sends no times and no URL, and a new image is fetched only when the server-adjusted time
		// falls inside the window and the URL differs from the last one stored.
		case 1006: {
			Object rez = request.getResponse();
			if (null != rez) {
				HttpResponse response = (HttpResponse) rez;
				SplashAd model = new Gson().fromJson(response.getBody(),
						new TypeToken<SplashAd>() {
						}.getType());
				mSplashImageUrl = SharedPrefs.getString("last_splash_image_url", "");
				String lastId = SharedPrefs.getString("splash_last_id", "");
				try {
					String expiredStartTime = model.getExpiredStartTime();// 过期开始时间
					String expiredEndTime = model.getExpiredEndTime();// 过期结束时间
					String url = model.getUrl();// 下载图片URL
					model.getId();
					long offsettime = model.getOffsetTime();
					long startTime = ScreenUtils.parseTime(
							expiredStartTime, "yyyy-MM-dd HH:mm:ss");
					long endTime = ScreenUtils.parseTime(
							expiredEndTime, "yyyy-MM-dd HH:mm:ss");

					long currentTime = System.currentTimeMillis();
					// The server-supplied offset shifts the device clock before it is compared
					// with the window.
					currentTime += offsettime;

					SharedPrefs.put("splash_display_time", model.getExhibitionTime());
					SharedPrefs.put("splash_is_display_jump", model.getIsJump());
					SharedPrefs.put("splash_jump_type", model.getJumpType());
					SharedPrefs.put("splash_jump_url", model.getJumpUrl());
					SharedPrefs.put("splash_id", model.getId());
					SharedPrefs.put("detail_is_show", model.getTopMenuStart());

					if (startTime == 0L && endTime == 0L && StringUtils.isEmpty(url)) {
						// 如果后台数据为空
						clearSplashCache();
						return;
					}

					if ((currentTime > startTime)
							&& (currentTime < endTime)
							&& StringUtils.isNotEmpty(url)
							&& !url.equals(mSplashImageUrl)) {
						imageLoader.loadImage(url,
								SplashActivity.options,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(
											String imageUri,
											View view,
											Bitmap loadedImage) {
										// The stored URL is updated only once the image has
										// actually loaded, so a failed download is tried again on
										// the next response.
										if (loadedImage != null) {
											SharedPrefs.put("last_splash_image_url", imageUri);
										}
									}
								});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		case 1007: {
			Log.e(getClass().getName(), "");
			ToastHelper.makeText(getActivity(), "", 1);
			ToastHelper.show();
			break;
		}
		// Unsubscribe: success is taken from checkResult or, when it throws, from a body result of
		// 200; the ball then leaves the local store and home_update triggers a reload. Results 500
		// and 501 show their own toasts, and any other result shows nothing.
		case 1008: {
			HomeBallBean ball = (HomeBallBean) request.getParam("homeball");
			HttpResponse rsp = (HttpResponse) request.getResponse();
			try {
				rsp.checkResult();
				ToastHelper.makeText(getActivity(), ball.getTitle()
						+ getString(R.string.subscibe_cancel_success),
						1);
				ToastHelper.show();
				mSubscriptionStore
						.remove(toSubscriptionInfo(ball));
				SharedPrefs.put("home_update", true);
				refreshIfNeeded();
				if (mDialog != null) {
					mDialog.dismiss();
				}

			} catch (Exception e) {
				int result = rsp.getBody().get("result").getAsInt();
				if (result == 200) {
					ToastHelper.makeText(
							getActivity(),
							ball.getTitle()
									+ getString(R.string.subscibe_cancel_success),
							1);
					ToastHelper.show();

					mSubscriptionStore
							.remove(toSubscriptionInfo(ball));
					SharedPrefs.put("home_update", true);
					refreshIfNeeded();
					if (mDialog != null) {
						mDialog.dismiss();
					}
				} else if (result == 500) {
					ToastHelper.makeText(getActivity(),
							R.string.subscibe_delete_fail, 1);
					ToastHelper.show();
				} else if (result == 501) {
					ToastHelper.makeText(
							getActivity(),
							R.string.cricle_admin_no_quit_setting_text,
							1);
					ToastHelper.show();
				}
			}
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Treats every ball after the last fixed index as a user subscription and saves those as the
	 * full stored list; with 10 balls and a last fixed index of 3, indices 4 to 9 are saved.
	 */
	private void addSubscribedBalls(List<HomeBallBean> balls) {
		int last = findLastFixedIndex(balls);
		List<SuberedItemInfo> subscribedBalls = new ArrayList<SuberedItemInfo>();
		int total = balls.size();
		for (int i = last + 1; i < total; i++) {
			HomeBallBean ball = balls.get(i);
			subscribedBalls.add(toSubscriptionInfo(ball));
		}
		mSubscriptionStore.save(subscribedBalls);
	}

	/**
	 * Copies the fields shared with the store; the reverse copy is done inline in the cache path
	 * of onHttpResponse.
	 */
	private static SuberedItemInfo toSubscriptionInfo(HomeBallBean ball) {
		SuberedItemInfo e = new SuberedItemInfo();
		e.setSrpId(ball.getSrpId());
		e.setCategory(ball.getCategory());
		e.setImage(ball.getImage());
		e.setId(ball.getId());
		e.setTitle(ball.getTitle());
		e.setKeyword(ball.getKeyword());
		e.setUrl(ball.getUrl());
		e.setInvokeType(ball.getInvokeType());
		return e;
	}

	/**
	 * Copies the incoming list into mHomeBalls, which the pager uses without padding, and then
	 * pads the incoming list itself for the indicator, so the caller's list gains the
	 * placeholders.
	 */
	private void applyHomeBalls(List<HomeBallBean> homeBalls, String srpid) {
		mNeedRefresh = true;
		if (homeBalls.size() > 0) {

			mHomeBalls = new ArrayList<HomeBallBean>();
			mHomeBalls.addAll(homeBalls);
			// Ignores the next three onPageScrolled callbacks, which come from moving to the
			// selection rather than from a drag.
			mSkipPageSelect = 3;

			mSubscriptionCount = mCircleIndicator.getPlaceholderCount();
			List<HomeBallBean> beans = padWithPlaceholders(
					homeBalls, mSubscriptionCount);
			markSelectedBall(beans);
			mBallAdapter.setData(beans);
			mCircleIndicator.setAdapter(mBallAdapter);
			mBallsLoaded = true;
			int mostStopIndex = 0;

			// With no srpId the default stop ball also becomes the middle position; otherwise the
			// ball is found by srpId, falling back to the stop ball when it is absent. Both
			// indices refer to the padded list.
			if (srpid.equals("")) {
				mostStopIndex = findStopIndex(beans);
				mMiddlePosition = mostStopIndex;
				mCircleIndicator.setMiddlePosition(mMiddlePosition);
			} else {
				mostStopIndex = findIndexBySrpId(beans, srpid);
				if (mostStopIndex == -1)
					mostStopIndex = findStopIndex(beans);
			}
			mCurrentIndex = mostStopIndex;
			Log.e(getClass().getName(), "suber notify ball");
			mCircleIndicator.setSelection(mostStopIndex);
			mPagerAdapter.notifyDataSetChanged();

			if (mLayoutType == LAYOUT_Text_Title) {
				mTabStrip.setViewPager(mViewPager, mTitleStyle, mBackColor, mHomeBalls);
				mTabStrip.notifyDataSetChanged();
				// A single page needs no selector, so the strip (or the ball row and split bar) is
				// hidden and the pager loses its top margin.
				if (mPagerAdapter.getCount() == 1) {
					mTabStrip.setVisibility(View.GONE);
					mContentParams.setMargins(0, 0, 0, 0);
					mViewPager.setLayoutParams(mContentParams);
				}
			} else if (mPagerAdapter.getCount() == 1) {
				mContentParams.setMargins(0, 0, 0, 0);
				mBallLayout.setVisibility(View.GONE);
				mSplitLayout.setVisibility(View.GONE);
				mViewPager.setLayoutParams(mContentParams);
			}
		} else if (mLayoutType == LAYOUT_Text_Title) {
			if (mPagerAdapter.getCount() <= 1) {
				mSecondScrollView.setVisibility(View.GONE);
			}
		} else if (mPagerAdapter.getCount() <= 1) {
			mSecondScrollView.setVisibility(View.GONE);
		}
		// Clears the flag so refreshIfNeeded does not fetch the same list again.
		SharedPrefs.remove("home_update");

		mLoadingView.hideViewNow();
	}

	@Override
	public void onHttpError(HttpRequest _request) {
		if (mWebView.getVisibility() == View.GONE) {
			// 是否有首页
			if (mHomeBalls == null || mHomeBalls.size() == 0) {
				mLoadingView.showError();
			} else {
				mLoadingView.hideView();
			}
		} else {
			mLoadingView.hideView();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		int posi = mViewPager.getCurrentItem();
		AFragmentBaseView v = mPagerAdapter.getPageView(posi);
		v.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onStateChanged(int state) {
		if (state == 1) {
			MobclickAgent.a(getActivity(), "ball_slide");
		}
	}

	/* help methods */

	private static int findStopIndex(List<HomeBallBean> beans) {
		int l = beans.size();
		for (int i = 0; i < l; i++) {
			if (beans.get(i).getIsStop() == 2) {
				return i;
			}
		}
		for (int i = 0; i < l; i++) {
			if (beans.get(i).getIsStop() == 1) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * The saved home id is kept per user (key 0 when logged out) and compared with id plus
	 * category; the matching ball gets isStop 2, and every other ball is set to 0 unless it is
	 * already 1. Long.parseLong throws on a non-numeric user id.
	 */
	private static void markSelectedBall(List<HomeBallBean> beans) {
		CommonPrefs prefs = CommonPrefs.getInstance();
		String userid = UserManager.getInstance().getUserId();
		String home_id = prefs.getString((userid == null || userid.equals("")) ? 0
				: Long.parseLong(userid), "HOMEBALL_MAIN", "");
		int l = beans.size();
		for (int i = 0; i < l; i++) {
			HomeBallBean b = beans.get(i);
			if ((b.getId() + b.getCategory()).equals(home_id)) {
				b.setIsStop(2);
			} else if (b.getIsStop() != 1) {
				b.setIsStop(0);
			}
		}
	}

	/**
	 * Returns the first index with lastFixed 1, else findStopIndex, so the result is at least 0
	 * and is not -1.
	 */
	private static int findLastFixedIndex(List<HomeBallBean> beans) {
		int l = beans.size();
		int index = -1;
		for (int i = 0; i < l; i++) {
			if (beans.get(i).getLastFixed() == 1) {
				index = i;
				return index;
			}
		}
		index = findStopIndex(beans);
		return index;
	}

	private static int findIndexBySrpId(List<HomeBallBean> beans, String srpid) {
		int l = beans.size();
		for (int i = 0; i < l; i++) {
			HomeBallBean b = beans.get(i);
			if (b.getSrpId() != null && b.getSrpId().equals(srpid)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Inserts count empty-category placeholders at the front and count "interest" placeholders at
	 * the end, all marked as subscriptions, and changes the given list in place; 5 balls with
	 * count 2 become 9 entries, with real ball i at index i + 2.
	 */
	private static List<HomeBallBean> padWithPlaceholders(
			List<HomeBallBean> beans, int count) {
		for (int i = 0; i < count; i++) {
			HomeBallBean b = new HomeBallBean();
			b.setCategory("");
			b.setSubscription(true);
			beans.add(0, b);
		}
		for (int i = 0; i < count; i++) {
			HomeBallBean b = new HomeBallBean();
			b.setCategory("interest");
			b.setSubscription(true);
			beans.add(beans.size(), b);
		}
		return beans;
	}

	/**
	 * Logs the tap by its side of the default ball. Tapping another ball scrolls to it and returns
	 * true, unless it is a placeholder (returns false) or an isSub ball (opens invoke 8); tapping
	 * the centre ball opens it and returns false.
	 */
	@Override
	public final boolean onItemClick(BaseAdapter l, View view, int position,
			long id) {
		boolean result = true;
		int middleid = mCircleIndicator.getMiddlePosition();
		HomeBallBean tags = mBallAdapter.getBall(position);
		mBallClicked = true;
		if (position < mMiddlePosition) {
			MobclickAgent.a(getActivity(), "ball_left_click");
			EventTracker.onBallLeftClick(getActivity(), tags.getTitle(), tags.getSrpId(),
					tags.getKeyword());
		} else if (position > mMiddlePosition) {
			MobclickAgent.a(getActivity(), "ball_right_click");
			EventTracker.onBallRightClick(getActivity(), tags.getTitle(), tags.getSrpId(),
					tags.getKeyword());
		} else {
			EventTracker.onBallMiddleClick(getActivity(), tags.getTitle(), tags.getSrpId(),
					tags.getKeyword());
		}

		boolean isSubscription = tags.isSubscription();
		boolean isSub = tags.isSub();
		if (middleid != position) {
			if (isSubscription == false) {
				if (isSub) {
					InvokeHelper.invoke(8, getActivity(), "");
				} else {
					EventTracker.onBallSwitch(getActivity());
					mCircleIndicator.scrollToPosition(position);
				}
			} else {
				result = false;
			}

		} else {
			EventTracker.onBallEnter(getActivity());
			MobclickAgent.a(getActivity(), "ball_middle_click");
			handleBallClick(tags, isSubscription);
			result = false;
		}
		return result;
	}

	private CustomDialog mDialog;
	private FrameLayout.LayoutParams mContentParams;
	protected LoadingStateView mLoadingView;
	private ImageView mHomeButton;
	private float mHomeButtonAlphaValue = 1.0f;

	/**
	 * invokeType 70 opens by title and 23 opens the community screen; otherwise srp, special and
	 * otherweb balls open through invoke 0 and interest balls through invoke 4, while placeholders
	 * open invoke 8. Any other category does nothing.
	 */
	private void handleBallClick(HomeBallBean tags, boolean isSubscription) {
		String category = tags.getCategory();
		String keyword = tags.getKeyword();
		String srpid = tags.getSrpId();
		String image = tags.getImage();
		String md5 = tags.getMD5();

		int invokeType = tags.getInvokeType();
		if (invokeType == 70) {
			NavigationUtils.openByTitle(getActivity(), tags.getTitle());
		} else if (invokeType == 23) {
			InCommunityActivity.invoke(getActivity(), tags.getSrpId(),
					tags.getKeyword(), "", "", "", "", 0l);
		} else if (category.equals(HomeBallBean.SRP)
				|| category.equals(HomeBallBean.SPECIAL)
				|| category.equals(HomeBallBean.OTHERWEB)) {
			if (isSubscription == true) {
				InvokeHelper.invoke(8, getActivity(), "");
			} else {
				InvokeHelper.invoke(0, getActivity(), keyword,
						srpid, image, "isFromMiexed");
			}
		} else if (category.equals(HomeBallBean.INTEREST)) {
			if (isSubscription) {
				InvokeHelper.invoke(8, getActivity(), "");
			} else {
				InvokeHelper.invoke(4, getActivity(), srpid,
						keyword, tags.getTitle(), image, md5);
			}
		}
	}

	/**
	 * The container cannot scroll while the pager moves; when it settles, focus is updated and
	 * container scrolling is enabled again. The dragging state stays set until onPositionSet
	 * clears it.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		mPageScrollState = arg0;
		mTabContainer.setScrollEnabled(false);
		if (mPageScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
			mDragState = ViewPager.SCROLL_STATE_DRAGGING;
		} else if (mPageScrollState == ViewPager.SCROLL_STATE_IDLE) {
			notifyPageFocus();
			mTabContainer.setScrollEnabled(true);
		}

	}

	/**
	 * Posted so getCurrentItem reports the settled page; it acts only when the page changed,
	 * calling onLoseFocus on every other page and a non-forced load on the new one.
	 */
	private void notifyPageFocus() {
		mViewPager.post(new Runnable() {
			@Override
			public void run() {
				int index = mViewPager.getCurrentItem();
				if (mCurrentIndex != index && index <= mHomeBalls.size()) {
					mCurrentIndex = index;
					AFragmentBaseView v = mPagerAdapter
							.getPageView(mCurrentIndex);
					mPagerAdapter.notifyPageFocus(mCurrentIndex);
					if (v != null)
						v.loadData(false);

				}
			}
		});
	}

	@Override
	public void onPageScrolled(int posi, float offset, int arg2) {
		if (mLayoutType == LAYOUT_Text_Title)
			mTabStrip.pageScrolled(posi, offset, arg2);
		if (mSkipPageSelect > 0)
			mSkipPageSelect--;
		else if (mDragState == ViewPager.SCROLL_STATE_DRAGGING) {
			mCircleIndicator.followPageScroll(true, posi, offset);
			mScrollPage = posi;
			int curindex = mScrollPage;
			if (mScrollPage == mSelectedPosition) {
				curindex = mScrollPage + 1;
			}

			boolean isEnabled = isBallEnabledAt(curindex);
			boolean enabled = mHomeEnabled;
			float alphaA = 1.0f;
			if (isEnabled && !enabled) {
				if (mScrollPage < mSelectedPosition) {
					alphaA = 1.0f - offset;
				} else {
					alphaA = offset;
				}
			} else if (!isEnabled && !enabled) {
				alphaA = 0.0f;
			} else if (isEnabled && enabled) {
				alphaA = 1.0f;
			} else if (!isEnabled && enabled) {
				if (mScrollPage < mSelectedPosition) {
					alphaA = offset;
				} else {
					alphaA = 1.0f - offset;
				}
			}
			setHomeButtonAlpha(alphaA);
		}
	}

	/**
	 * Public entry for outside callers; the alpha applies only while the current ball is enabled.
	 */
	public void setFloatAlpha(float alpha) {
		applyAlphaIfEnabled(alpha);
	}

	public final void applyAlphaIfEnabled(float aphla) {
		if (isBallEnabledAt(mCurrentIndex)) {
			setHomeButtonAlpha(aphla);
		}
	}

	private boolean isBallEnabledAt(int index) {
		mEnableFlag = isBallEnabled(index);
		return mEnableFlag;
	}

	/**
	 * An index past the end of the list counts as enabled, -1 or a missing list counts as
	 * disabled, and any other index is decided by the ball's category.
	 */
	private boolean isBallEnabled(int position) {
		if (mHomeBalls != null && position >= mHomeBalls.size()) {
			return true;
		} else if (position == -1 || mHomeBalls == null) {
			return false;
		} else {
			HomeBallBean ball = mHomeBalls.get(position);
			return HomeBallBean.isEnable(ball
					.getCategory());
		}
	}

	@SuppressLint("NewApi")
	private void setHomeButtonAlpha(float alpha) {
		if (alpha != mHomeButtonAlphaValue) {
			if (alpha < 0.01) {
				mHomeButton.setVisibility(View.GONE);
			} else {
				mHomeButton.setVisibility(View.VISIBLE);
			}
			if (Build.VERSION.SDK_INT > 11) {
				mHomeButton.setAlpha((float) alpha);
			} else {
				mHomeButton.setAlpha((int) (alpha * 255));
			}
			mHomeButtonAlphaValue = alpha;
		}
	}

	@Override
	public void onPageSelected(int position) {
		int middleid = 0;
		if (mCircleIndicator == null) {
			middleid = 0;
		} else {
			middleid = mCircleIndicator.getMiddlePosition();
		}
		if (position < mHomeBalls.size()) {
			HomeBallBean homeballbean = mHomeBalls.get(position);
			if (!mBallClicked) {
				if (middleid < mMiddlePosition) {
					MobclickAgent.a(getActivity(), "ball_left_selected");
					EventTracker.onBallLeftSelected(getActivity(),
							homeballbean.getTitle(),
							homeballbean.getSrpId(),
							homeballbean.getKeyword());
				} else if (middleid > mMiddlePosition) {
					MobclickAgent.a(getActivity(), "ball_right_selected");
					EventTracker.onBallRightSelected(getActivity(),
							homeballbean.getTitle(),
							homeballbean.getSrpId(),
							homeballbean.getKeyword());
				}
			}
			mBallClicked = false;
			MobclickAgent.a(getActivity(), "");

			mSelectedPosition = position;
			mHomeEnabled = isBallEnabled(mSelectedPosition);
			if (mHomeEnabled) {
				mHomeButton.setEnabled(mHomeEnabled);
				setHomeButtonAlpha(1.0f);
			} else {
				setHomeButtonAlpha(0.0f);
			}
			if (mNeedRefresh) {
				mNeedRefresh = false;
				notifyPageFocus();
			}
		}
	}

	/*
	 * ball position changed
	 * 
	 * @see
	 * com.veldania.souyue.view.CirlTitleView.OnPositionChangedListener
	 * #onPositionChanged(int)
	 */
	@Override
	public final void onPositionChanged(int position) {
		if (position < mMiddlePosition - mSubscriptionCount) {
			if (mArrowLeft.getVisibility() == View.INVISIBLE) {
				mArrowLeft.startAnimation(mRightInAnim);
				mArrowLeft.setVisibility(View.VISIBLE);
				mArrowRight.setVisibility(View.INVISIBLE);
			}
		} else if (position > mMiddlePosition + mSubscriptionCount) {
			if (mArrowRight.getVisibility() == View.INVISIBLE) {
				mArrowRight.startAnimation(mLeftInAnim);
				mArrowRight.setVisibility(View.VISIBLE);
				mArrowLeft.setVisibility(View.INVISIBLE);
			}
		} else {
			if (mArrowRight.getVisibility() == View.VISIBLE) {
				mArrowRight.setVisibility(View.INVISIBLE);
				mArrowRight.startAnimation(mRightOutAnim);
			} else if (mArrowLeft.getVisibility() == View.VISIBLE) {
				mArrowLeft.setVisibility(View.INVISIBLE);
				mArrowLeft.startAnimation(mLeftOutAnim);
			}
		}
		HomeBallBean bean = mBallAdapter.getBall(position);
		if (bean != null) {
			mCenterTitle.setText(bean.getTitle());
		}
	}

	/*
	 * SET POSITION
	 * 
	 * @see
	 * com.veldania.souyue.view.CirlTitleView.OnPositionSetListener#
	 * onPositionSet(int)
	 */
	@Override
	public final void onPositionSet(final int position) {
		int posi = position;
		if (position >= mBallAdapter.getCount()) {
			posi = mBallAdapter.getCount() - 1;
		} else if (position < 0) {
			posi = 0;
		}
		final int pos = posi;
		mViewPager.post(new Runnable() {
			@Override
			public void run() {
				if (mBallAdapter == null || mViewPager == null) {
					return;
				}
				mDragState = 0;
				if (mBallsLoaded) {
					mBallsLoaded = false;
					int index = mViewPager.getCurrentItem();
					int cur = pos - mSubscriptionCount;
					if (index == cur) {
						onPageSelected(cur);
					} else {
						mViewPager.setCurrentItem(pos - mSubscriptionCount,
								false);
					}
				} else {
					mViewPager.setCurrentItem(pos - mSubscriptionCount);
				}
				onPositionChanged(pos);
			}
		});
	}

	/*
	 * on Click
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (mCircleIndicator == null || mBallAdapter == null) {
			return;
		}

		int middleid = mCircleIndicator.getMiddlePosition();
		HomeBallBean tags = mBallAdapter.getBall(middleid);
		if (tags != null) {
			MobclickAgent.a(getActivity(), "home_right_down_click");
			boolean isSubscription = tags.isSubscription();
			EventTracker.onHomeButtonClick(getActivity());
			handleBallClick(tags, isSubscription);
		}
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mUpdateReceiver);
		super.onDestroy();
	}

	@Override
	public final void onTabReset() {
		super.onTabReset();
		resetScrollState();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		mVisible = isVisibleToUser;
		if (mVisible && mCreated) {
			mResumeRefresh = true;
			if (mTabContainer != null) {
				mTabContainer.setTouchEnabled(false);
			}
			if (mCircleList != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						applyHomeBalls(mCircleList, mSrpId);
						mCircleList = null;
						mSrpId = null;
					}

				});
			} else {
				refreshIfNeeded();
			}
		} else {
			mResumeRefresh = false;
			if (mTabContainer != null) {
				mTabContainer.setTouchEnabled(false);
				setContentPosition(0f);
			}
		}

		if (mViewPager != null) {
			int index = mViewPager.getCurrentItem();
			AFragmentBaseView v = mPagerAdapter.getPageView(index);
			if (v != null) {
				ListManager manager = v.getListManager();
				if (isVisibleToUser) {
					if (manager != null)
						manager.setRefreshing(false);
				} else {
					if (manager != null) {
						manager.setRefreshing(true);
					}
				}
			}
		}

	}

	@Override
	public void onResume() {
		if (!mResumeRefresh) {
			refreshIfNeeded();
		}
		super.onResume();

		resetScrollState();
		mResumeRefresh = false;
		if (mTabContainer != null) {
			mTabContainer.setTouchEnabled(false);
		}
		if (mTimer != null) {
			mTimer.stop();
		}
	}

	@Override
	public void onPause() {
		mResumeRefresh = false;
		if (mTimer != null) {
			mTimer.stop();
		}
		super.onPause();
	}

	/**
	 * Login, registration and update flags become home_update; a user change or registration also
	 * clears the user cache and marks a pending reload.
	 */
	private void refreshIfNeeded() {
		if (mPrefs.getBoolean("registerSuccess", false)
				|| mPrefs.getBoolean("update", false)
				|| mPrefs.getBoolean("updateCircle", false)
				|| mPrefs.getBoolean("user_update", false)) {

			mPrefs.put("updateFRAGMENT", true);
			SharedPrefs.put("home_update", true);
			mPrefs.remove("update");
			mPrefs.remove("updateCircle");
			if (mPrefs.getBoolean("user_update", false)
					|| mPrefs.getBoolean("registerSuccess", false)) {

				ScreenUtils.clearUserCache();
				mRefreshPending = true;
				mPrefs.remove("user_update");
				mPrefs.remove("registerSuccess");

			}
		}

		// With a cache hit the cached list is reloaded, and a pending reload also sends a network
		// request; with a miss a single network request is sent. Existing pages are cleared and
		// the loading view is shown until the reply arrives.
		if (mPrefs.getBoolean("home_update", false) || mRefreshPending) {
			boolean isSend = false;

			if (!restoreFromCache()) {
				requestHomeBalls(true, false);
				mRefreshPending = false;
				isSend = true;
			}

			if (mRefreshPending && !isSend) {
				mRefreshPending = false;
				requestHomeBalls(true, false);
			}
			if (mHomeBalls != null && mHomeBalls.size() > 0) {
				mHomeBalls.clear();
				mPagerAdapter.notifyDataSetChanged();
			}

			if (mLoadingView != null)
				mLoadingView.startLoading();
		}

	}

	/**
	 * Message codes that HtmlParser sends to HtmlLoadHandler when the module HTML is fetched or
	 * fails.
	 */
	private static final int IMAGE_GET = 200; // 成功获取html文档
	private static final int IMAGE_ERROR = -200; // 获取html文档失败
	private String mSplashImageUrl; // 最后一次的启动图 的URL

	/**
	 * Runs only when a last splash URL is known: deletes its cached image file and the stored
	 * splash settings.
	 */
	final void clearSplashCache() {

		if (StringUtils.isNotEmpty(mSplashImageUrl)) {
			// 删除启动图
			File cacheFile = imageLoader
					.getDiskCache().get(mSplashImageUrl);
			if (cacheFile != null && cacheFile.exists()) {
				cacheFile.delete();
			}
			SharedPrefs.remove("last_splash_image_url");
			SharedPrefs.remove("splash_display_time");
			SharedPrefs.remove("splash_is_display_jump");
			SharedPrefs.remove("splash_jump_type");
			SharedPrefs.remove("splash_jump_url");
			SharedPrefs.remove("splash_last_id");
			SharedPrefs.remove("splash_id");
		}
	}

	private String mTitleStyle;
	private String mModuleUuid;
	private String mModuleTitle;
	private String mModuleUrl;
	private String mIsChange = "";
	private CloudingConfigBean.BallStyle mBallStyle;
	private ApiCallbackHandler mSudokuRequester;
	private SudoKuUpdateTime mSudokuUpdateTime;
	private RelativeLayout mSplitLayout;
	private PagerSlidingTabStrip1 mTabStrip;

	// 请求时间
	private void requestSudokuUpdateTime() {
		mSudokuRequester
				.setCachePolicy(2);
		mSudokuRequester.requestRefresh(
				UrlConfig.sudoku_update_time, true);
	}

	/**
	 * Both layouts use the module URL; other layout values use the first configured tab's type.
	 * The HTML is downloaded when no time has been stored for this module or the server's latest
	 * time differs from the stored one.
	 */
	public void getSudokuUpdateTimeSuccess(HttpResponse response,
			MethodCallResult status) {
		String webUrl;
		if (mLayoutType == LAYOUT_QQ || mLayoutType == LAYOUT_Text_Title)
			webUrl = mModuleUrl;
		else {
			CloudingConfigBean config = CloudingConfigBean
					.getInstance(getActivity());
			CloudingConfigBean.CloudingTab cloudingTab = (CloudingConfigBean.CloudingTab) config.getTabs().get(0);
			webUrl = cloudingTab.getTabType();
		}

		mSudokuUpdateTime = new Gson()
				.fromJson(response.getBody(), SudoKuUpdateTime.class);

		SharedPrefs prefs = SharedPrefs.getInstance();
		String cacheTime = prefs.getString(
				"sudoku_updatetime" + mModuleUuid, "");
		if (cacheTime.equals("")) {
			loadSudokuHtml(webUrl);
		} else {
			if (!mSudokuUpdateTime.getLatestTime()
					.equals(cacheTime)) {
				loadSudokuHtml(webUrl);
			}
		}
	}

	/**
	 * Runs on the main looper. An error shows the error screen only when nothing has ever been
	 * stored for this module. On success the HTML is written to <uuid>.html, loaded from file the
	 * first time and reloaded afterwards, and then the latest time is stored so the next check
	 * skips the download.
	 */
	final class HtmlLoadHandler extends Handler {

		public HtmlLoadHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case IMAGE_ERROR: {
				SharedPrefs prefs = SharedPrefs.getInstance();
				if (prefs.getString("sudoku_updatetime" + mModuleUuid, "")
						.equals("")) {
					mLoadingView.showError();
				}
				break;
			}
			case IMAGE_GET: {
				String urlContent = msg.getData().getString("urlContent");

				HtmlWriter hw = new HtmlWriter();

				StringBuilder sb = new StringBuilder();
				sb.append(mModuleUuid);
				sb.append(".html");

				String moduleId = sb.toString();
				try {
					hw.write(getActivity(), moduleId,
							urlContent);
				} catch (IOException e) {
					e.printStackTrace();
				}

				SharedPrefs prefs = SharedPrefs
						.getInstance();
				if (prefs.getString("sudoku_updatetime" + mModuleUuid, "")
						.equals("")) {
					mLoadingView.hideViewNow();
					mWebView.prepareLoad();
					if ("1".equals(mIsChange)) {
						mWebView.getSettings().setCacheMode(
								WebSettings.LOAD_NO_CACHE);
					}
					mWebView.loadUrl(getSudokuFileUrl());
				} else {
					mWebView.prepareLoad();
					if ("1".equals(mIsChange)) {
						mWebView.getSettings().setCacheMode(
								WebSettings.LOAD_NO_CACHE);
					}
					mWebView.reload();
				}

				SharedPrefs
						.getInstance();
				SharedPrefs.put("sudoku_updatetime" + mModuleUuid,
						mSudokuUpdateTime.getLatestTime());
				break;
			}
			default:
				break;
			}

		}
	}

	/**
	 * Does nothing for an empty URL; HtmlParser fetches on its own thread and reports to a handler
	 * bound to the main looper.
	 */
	private void loadSudokuHtml(String url) {

		if (TextUtils.isEmpty(url))
			return;

		// StrictMode 只在可调试的包里开: penaltyDeath 会因任何泄漏的 SQLite 对象结束进程
		if ((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
		HtmlParser tp = new HtmlParser();
		tp.setUrl(url);

		HtmlLoadHandler souyueTabFragmentHandler = new HtmlLoadHandler(getActivity()
				.getMainLooper());

		tp.setHandler(souyueTabFragmentHandler);
		tp.start();

	}

	public final String getSudokuFileUrl() {
		String appName = getActivity().getPackageName();
		StringBuilder sb = new StringBuilder();
		sb.append(mModuleUuid);
		sb.append(".html");
		return "file://" + "/data/data/" + appName + "/files/" + sb.toString();
	}

	/**
	 * A font change updates every live page and reloads the web header without cache; logout sets
	 * user_update and refreshes; a cache-reload request falls back to the network when nothing is
	 * cached.
	 */
	public class UpdateBroadCastRecever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("update_font".equals(action)) {
				Log.d("callback", "-------------刷新字体大小");
				if (mPagerAdapter != null) {
					for (Map.Entry<Integer, View> entry : mPagerAdapter.mPageViews.entrySet()) {
						((AFragmentBaseView) entry.getValue()).updateFontSize();
					}
				}
				// 字体大小修改后刷新sudoku
				try{
					mWebView.getSettings().setCacheMode(
							WebSettings.LOAD_NO_CACHE);
					UrlHistoryUtil.record(getActivity(),mWebView.getUrl());
					mWebView.reload();
				}catch(Exception e){
					e.printStackTrace();
				}

			} else if (action
					.equals("ACTION_LOGOUT_TO_HOME")) {
				ScreenUtils.clearUserCache();

				// 退出后是否要刷新首页
				SharedPrefs prefs = mPrefs;
				prefs.put("user_update", true);
				refreshIfNeeded();
			}else if(action.equals("refresh_ball_from_cache")){
				if (!restoreFromCache()) {
					requestHomeBalls(true, false);
					mRefreshPending = false;
				}
			}
		}
	}

	/**
	 * One page per real ball; views are pooled by type (0 for the recommend layout, 1 for the web
	 * layout used by special and otherweb balls), and mPageViews maps positions to live views.
	 */
	final class TabPagerAdapter extends PagerAdapter {
		private Map<Integer, List<View>> mRecycledViews = new HashMap<Integer, List<View>>();
		private int mPageCount = 0;
		Map<Integer, View> mPageViews;
		private LayoutInflater mInflater;
		private Context mContext;

		public TabPagerAdapter(Context context) {
			mContext = context;
			mPageViews = new HashMap<Integer, View>();
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			int type = getPageType(position);
			List<View> list = mRecycledViews.get(type);
			View v = null;
			if (list != null) {
				Iterator<View> iterator = list.iterator();
				if (iterator.hasNext()) {
					v = iterator.next();
				}
				if (v != null) {
					list.remove(v);
				}
			}
			if (v == null) {
				int pageType = getPageType(position);
				switch (pageType) {
				case 0:
					v = (AFragmentBaseView) mInflater.inflate(
							R.layout.fragment_souyue_tab_recommond, null);
					break;
				case 1:
					v = (AFragmentBaseView) mInflater.inflate(R.layout.fragment_souyue_tab_web, null);
					break;
				default:
					v = null;
					break;
				}

				((AFragmentBaseView) v).setActivity(getActivity());
				((AFragmentBaseView) v).initView();
			}

			((AFragmentBaseView) v).bindData(mHomeBalls.get(position),
					MixedModuleFragment.this);
			mPageViews.put(position, v);
			container.addView(v);
			return v;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position,
				Object object) {
			View view = mPageViews.get(position);
			((AFragmentBaseView) view).recycle(true);
			container.removeView(view);
			int pageType = getPageType(position);
			List<View> list = mRecycledViews.get(pageType);
			if (list == null) {
				list = new ArrayList<View>();
				list.add(view);
				mRecycledViews.put(pageType, list);
			} else {
				if (!list.contains(view))
					list.add(view);
			}
		}

		public final AFragmentBaseView getPageView(int position) {
			return (AFragmentBaseView) mPageViews.get(position);
		}

		@Override
		public final int getCount() {
			mPageCount = 0;
			if (mHomeBalls != null) {
				mPageCount = mHomeBalls.size();
			} else {
				mPageCount = 0;
			}

			return mPageCount;
		}

		private int getPageType(int position) {
			if (position >= getCount()) {
				return 0;
			}
			String cortary = mHomeBalls.get(position).getCategory();
			if (cortary.equals(HomeBallBean.SPECIAL)
					|| cortary.equals(HomeBallBean.OTHERWEB)) {
				return 1;
			}
			return 0;
		}

		@Override
		public final boolean isViewFromObject(View v, Object o) {
			return v == o;
		}

		@Override
		public final void notifyDataSetChanged() {
			mPageCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public final int getItemPosition(Object object) {
			int pos = 0;
			if (mPageCount > 0) {
				--mPageCount;
				pos = POSITION_NONE;
			} else {
				pos = super.getItemPosition(object);
			}

			return pos;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			return mHomeBalls.get(position).getTitle();
		}

		/**
		 * Tells every live page except the given one that it has lost focus.
		 */
		void notifyPageFocus(int position) {

			for (Map.Entry<Integer, View> entry : mPageViews.entrySet()) {
				if (entry.getKey() != position) {
					((AFragmentBaseView) entry.getValue()).onLoseFocus();
				}
			}
		}
	}

	@Override
	public final void onTabSelected(int preposition, int curposition) {

		if ((mCircleIndicator != null && mBallAdapter != null || mTabStrip != null)
				&& preposition == curposition) {
			HomeBallBean tags = mHomeBalls.get(curposition);
			if (tags != null) {
				HomeBallBean bean = tags;
				boolean isSubscription = bean.isSubscription();
				handleBallClick(bean, isSubscription);
			}
		}
	}

	@Override
	public void scrollChanged(int l, int t, int ol, int ot) {

		if (mWebView.getContentHeight() * mWebView.getScale()
				- (mWebView.getHeight() + mWebView.getScrollY()) == 0) {
			mAtBottom = true;
			if (((t - ot) > 5)
					&& (t - ot) < 1000
					&& !mPairScrollView.isSecondShown()) {
				mPairScrollView.scrollToSecond(150);
			}
		} else {
			mAtBottom = false;
		}
	}

	@Override
	public void measureChanged(int specwidth, int specheight) {

		if (mPairScrollView.getScrollY() > 0 && !mPairScrollView.isScrolling() && mAtBottom) {

			mWebView.scrollTo(
					0,
					(int) (mWebView.getContentHeight() * mWebView.getScale() - mWebView
							.getHeight()));

		}

	}

}
