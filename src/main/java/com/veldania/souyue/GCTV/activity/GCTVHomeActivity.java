/*
 * Shows a star's home page: it requests the star profile for the starId and starUserId passed in
 * the Intent, then fills the header, the follow controls and a set of swipeable tab fragments
 * built from the returned navigation list. Network results come back through onHttpResponse and
 * onHttpError, which switch on the request id to update follow state and views. The DragTopLayout
 * header writes its expanded or collapsed state into panelState, and the refresh listeners read it
 * to decide whether a pull should reload the current tab. setupPages fills the fragments and
 * titles lists, which the pager adapter holds by reference, and getCurrentFragment reads the
 * adapter at the pager's current index.
 */
package com.veldania.souyue.GCTV.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.uil.ZSImageView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.veldania.souyue.GCTV.fragment.GCTVNewsFragment;
import com.veldania.souyue.GCTV.model.GCTVStarBean;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.view.DragTopLayout;
import com.veldania.souyue.activity.ActivityCallback;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.fragment.CircleBarFragment;
import com.veldania.souyue.circle.fragment.EssencePostFragment;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.circle.view.PagerSlidingTabStrip;
import com.veldania.souyue.common.utils.CommonPrefs;
import com.veldania.souyue.fragment.BlogFragment;
import com.veldania.souyue.fragment.ChatRoomFragment;
import com.veldania.souyue.fragment.CommonFragment;
import com.veldania.souyue.fragment.ForumFragment;
import com.veldania.souyue.fragment.KunlunJueFragment;
import com.veldania.souyue.fragment.MySharesFragment;
import com.veldania.souyue.fragment.PagerCurrentRefreshListener;
import com.veldania.souyue.fragment.PhotoSearchFragment;
import com.veldania.souyue.fragment.QAFragment;
import com.veldania.souyue.fragment.RecommendFragment;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.fragment.SRPSelfCreateFragment;
import com.veldania.souyue.fragment.WeiboFragment;
import com.veldania.souyue.fragment.XiaoDanganFragment;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.live.fragment.LiveStarAppearanceFragment;
import com.veldania.souyue.live.fragment.LiveStarValueFragment;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.share.QQShareHelper;
import com.veldania.souyue.share.QZoneShareHelper;
import com.veldania.souyue.share.WeChatFriendShareHelper;
import com.veldania.souyue.share.WeiboShareHelper;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.lib.DialogPlus;
import com.veldania.souyue.ui.lib.DialogPlusManager;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.CircleUtils;
import com.veldania.souyue.utils.ListUtils;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.utils.ReceiverUtils;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import imageloader.ImageLoader;
import imageloader.ImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import starrequest.CircleSubscriber;
import starrequest.FollowRequest;
import starrequest.StarInfoRequester;

import share.ShareContent2;

import config.AppConfig;

import login.LoginChecker;

import http.HttpRequest;
import http.RequestManager;

import session.SessionState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Header buttons send their clicks to onClick; loadData and onBackPressClick are callback
 * overrides used for sharing and for leaving the screen.
 */
public class GCTVHomeActivity extends BaseActivity implements View.OnClickListener, ActivityCallback {

    /**
     * Binds the views, wires the listeners and reads the Intent extras, then sends the star
     * profile request. No tab pages exist until the profile response reaches getStarInfoSuccess,
     * which calls setupPages.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.gctv_home_activity);
        // Registered here and unregistered in onDestroy, so the receiver's lifetime matches this
        // activity's.
        ReceiverUtils.register(this, updateReceiver, updateFilter);
        loadingHelper = new LoadingStateView(this, findViewById(R.id.ll_data_loading));
        refreshProgressBar = findViewById(R.id.refresh_progressbar);
        infoBgImage = (ImageView) findViewById(R.id.iv_information_bg);
        dragLayout = (DragTopLayout) findViewById(R.id.community_content);
        circleNameText = (TextView) findViewById(R.id.circle_index_circlename_tv);
        percenterBgImage = (ImageView) findViewById(R.id.percenter_bg);
        headImage = (ZSImageView) findViewById(R.id.gctv_head_img);
        editIcon = (ImageView) findViewById(R.id.gctv_icon_edit);
        editIcon.setOnClickListener(this);
        newButton = (ImageButton) findViewById(R.id.btn_new);
        newButton.setOnClickListener(this);
        // Starts hidden; getStarInfoSuccess shows it only when the logged-in user's id equals the
        // star's uid.
        newButton.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.tv_gctv_index_title);
        starNameText = (TextView) findViewById(R.id.tv_gctv_index_name);
        descText = (TextView) findViewById(R.id.tv_gctv_index_desc);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.circle_index_indicator);
        titleBar = (RelativeLayout) findViewById(R.id.rl_circle_index_titlebar);
        findViewById(R.id.gctv_icon_edit_click).setOnClickListener(this);
        followImageButton = (ImageButton) findViewById(R.id.btn_detail_guanzhu);
        // Starts invisible; the panel listener shows it once the header collapses, unless the
        // viewer is the star.
        followImageButton.setVisibility(View.INVISIBLE);
        followButton = (Button) findViewById(R.id.btn_gctv_index_follow);
        followButton.setOnClickListener(this);
        tabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_14));
        tabStrip.setUnderlineHeight(getResources().getDimensionPixelOffset(R.dimen.space_0_8));
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_1));
        tabStrip.setUnderlineColorResource(R.color.bar_line_color);
        circleNameText.setVisibility(View.GONE);
        viewPager = (CustomViewPager) findViewById(R.id.circle_index_viewpager);
        dragLayout.setRefreshRatio(1.3f);
        dragLayout.setPanelListener(new DragTopLayout.PanelStateListener() {

            @Override
            public final void onPanelStateChanged(DragTopLayout.PanelState panelState) {
                // Expanded header: panelState becomes 1, the compact name and follow icon are
                // hidden, and the title bar background is cleared to color 0, which is fully
                // transparent.
                if (panelState == DragTopLayout.PanelState.EXPANDED) {
                    GCTVHomeActivity.this.panelState = 1;
                    circleNameText.setVisibility(View.GONE);
                    followImageButton.setVisibility(View.GONE);
                    findViewById(R.id.rl_title).setBackgroundColor(0);
                } else if (panelState == DragTopLayout.PanelState.COLLAPSED) {
                    // Collapsed header: panelState becomes 2. The refresh listeners reload only
                    // while panelState is not 1, so pulls load data only in this state.
                    GCTVHomeActivity.this.panelState = 2;
                    circleNameText.setVisibility(View.VISIBLE);
                    // The viewer cannot follow themselves, so the compact follow icon stays hidden
                    // when the logged-in user id equals the star's uid.
                    if (NavigationUtils.isLogin() && UserManager.getInstance().getUserId().equals(starBean.getStarUid())) {
                        followImageButton.setVisibility(View.GONE);
                    } else {
                        followImageButton.setVisibility(View.VISIBLE);
                    }

                    findViewById(R.id.rl_title).setBackgroundColor(Color.BLACK);
                }
            }

            @Override
            public final void onRefresh() {
                // The drag layout's own spinner is stopped right away; the reload itself is handed
                // to the current fragment's own pull-to-refresh view below.
                dragLayout.setRefreshing(false);
                // Without network, the progress bar is hidden and a short toast is shown, and no
                // fragment is asked to reload.
                if (!RequestManager.getInstance().isNetworkAvailable(GCTVHomeActivity.this)) {
                    refreshProgressBar.setVisibility(View.GONE);
                    ToastHelper.makeText(GCTVHomeActivity.this, "", 500);
                    ToastHelper.show();
                } else {
                    // Each fragment type exposes its refresh differently, so every instanceof
                    // check is tested in turn. A KunlunJueFragment reloads by having onViewCreated
                    // called again with null arguments.
                    SRPFragment mCurFragment = getCurrentFragment();
                    if (mCurFragment != null) {
                        if (mCurFragment instanceof CircleBarFragment) {
                            PullToRefreshListView listView = ((CircleBarFragment) mCurFragment).listView;
                            if (listView != null) {
                                listView.setRefreshing();
                            }
                        }
                        if (mCurFragment instanceof BlogFragment && mCurFragment.refreshView != null) {
                            mCurFragment.refreshView.setRefreshing();
                        }
                        if (mCurFragment instanceof KunlunJueFragment)
                            mCurFragment.onViewCreated(null, null);
                        if (mCurFragment instanceof EssencePostFragment) {
                            PullToRefreshListView pullToRefreshListView = ((EssencePostFragment) mCurFragment)
                                    .getListView();
                            if (pullToRefreshListView != null) {
                                pullToRefreshListView.setRefreshing();
                            }
                        }
                        if (mCurFragment instanceof CommonFragment && mCurFragment.refreshView != null) {
                            mCurFragment.refreshView.setRefreshing();
                        }
                    }
                }
            }
        });

        // A tab click rebinds a refresh listener to the new current fragment, a page change loads
        // that page's data once, and the long-click listener returns true so long presses on the
        // pager are consumed.
        tabStrip.itemClickListener = new GCTVHomeActivity.mPagerItemClickListener();
        viewPager.addPageChangeListener(new GCTVHomeActivity.mOnPageChangeListener());
        viewPager.setOnItemLongClickListener(new GCTVHomeActivity.MyOnLongClickListener());

        // The retry action on the failure view sends the same profile request as onCreate, using
        // the ids read from the Intent.
        loadingHelper.setRefreshListener(new LoadingStateView.RefreshListener() {
            @Override
            public void clickRefresh() {
                StarInfoRequester.request(GCTVHomeActivity.this, starId, starUserId);
            }
        });

        followImageButton.setOnClickListener(this);
        navs = new ArrayList<NavigationBar>();
        pagerAdapter = new GCTVHomeActivity.SrpPagerAdapter(getSupportFragmentManager());
        // 关键字
        keyword = getIntent().getStringExtra("keyword");
        keyword = StringUtils.isNotEmpty(keyword) ? keyword.replaceAll("",
                " ") : "";
        fromSource = getIntent().getStringExtra("from");
        selectedNavMd5 = getIntent().getStringExtra("");
        starId = getIntent().getStringExtra("starId");
        starUserId = getIntent().getStringExtra("starUserId");
        ThemeViewUtils.setTitleTextColor(circleNameText);
        ThemeViewUtils.setHeadBackground(titleBar);
        // The title bar starts transparent and the compact name text is set to -1, which as an
        // ARGB int is opaque white.
        titleBar.setBackgroundColor(0);
        circleNameText.setTextColor(-1);
        // Sends the star profile request; the page layout waits for its response.
        StarInfoRequester.request(this, starId, starUserId);
        MobclickAgent.onEvent(this, "circle_activity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so if the viewer has become the star's own account since the last
        // visit, both follow controls are hidden. TextUtils.equals returns false when only one
        // side is null.
        if (TextUtils.equals(UserManager.getInstance().getUserId(), starUserId)) {
            followImageButton.setVisibility(View.INVISIBLE);
            followButton.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the page for a result so the caller's onActivityResult receives requestcode, and
     * plays the left slide-in animation.
     */
    public static void invoke(Activity context, String starId, String starUserId, int requestcode) {
        Intent intent = new Intent(context, GCTVHomeActivity.class);
        intent.putExtra("starId", starId);
        intent.putExtra("starUserId", starUserId);
        context.startActivityForResult(intent, requestcode);
        context.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Starts the page without expecting a result and without a custom transition.
     */
    public static void invoke(Context context, String starId, String starUserId) {
        Intent intent = new Intent(context, GCTVHomeActivity.class);
        intent.putExtra("starId", starId);
        intent.putExtra("starUserId", starUserId);
        context.startActivity(intent);
    }

    private List<Integer> selectedIds = new ArrayList<Integer>();
    RelativeLayout titleBar;
    /**
     * Shared, disk-only cache options used when loading the background image in
     * getStarInfoSuccess; the logo load there builds its own local options, which hide this field
     * inside that block.
     */
    public static ImageOptions options = new ImageOptions.ImageOptionsBuilder().cacheOnDisk(true)
            .cacheInMemory(false)
            .build();
    ImageButton followImageButton;
    private Button followButton;
    DragTopLayout dragLayout;
    View refreshProgressBar;
    /**
     * Set to this in onCreate.
     */
    private GCTVHomeActivity activity;
    private boolean autoRefresh = true;
    /**
     * 发分享的参数
     */
    private ShareContent2 shareInfo;
    private String shareThumbUrl;
    private String defaultCategory = "interest";
    private ImageView infoBgImage;
    private ZSImageView headImage;

    private ImageView editIcon;
    private ImageButton newButton;
    private TextView titleText;
    private TextView starNameText;
    private TextView descText;
    String starUserId;
    String starId;
    private CustomViewPager viewPager;
    GCTVStarBean starBean;
    TextView circleNameText;
    ImageView percenterBgImage;
    /**
     * 用于控制当前Panel的状态，1下，2上。
     */
    int panelState = 1;
    private LoadingStateView loadingHelper;
    private List<String> navTitles = new ArrayList<String>();
    private String selectedNavMd5;
    public List<NavigationBar> navs;
    private String starLogo;
    // 左右滑动的fragment集合
    ArrayList<SRPFragment> fragments = new ArrayList<SRPFragment>();
    private List<BlogFragment> blogFragments = new ArrayList<BlogFragment>();

    protected SharedPrefs userSettings = SharedPrefs.getInstance();
    /**
     * Listens for the "update_font" action; the receiver checks the action again before refreshing
     * the pager.
     */
    private UpdateBroadCastRecever updateReceiver = new UpdateBroadCastRecever();
    private IntentFilter updateFilter = new IntentFilter("update_font");
    /**
     * Set true after a successful save result and false after a successful quit result; the
     * subscribe click branch reads it.
     */
    private boolean isSubscribed = false;

    private PagerSlidingTabStrip tabStrip;
    private SrpPagerAdapter pagerAdapter;
    /**
     * 搜索时的关键字
     */
    private String keyword;
    /**
     * Filled from the logo's disk-cache file in loadData for the share thumbnail. It keeps its
     * previous value when no file is found and may stay null.
     */
    private Bitmap headBitmap;
    /**
     * 来源
     */
    private String fromSource;
    private String starTitle;
    /**
     * 1001 and 1002 are matched in onActivityResult; 900 is passed to the login screen from the
     * new-post button.
     */
    public static final int REQUEST_CODE_MEMBER_SETTING_ACTIVITY = 1001;
    public static final int REQUEST_CODE_POST_DETAIL_ACTIVITY = 1002;
    public static final int REQUEST_CODE_LOGIN_ACTIVITY = 900;

    /**
     * Only page selection has an effect: it triggers the one-time data load of the selected
     * fragment.
     */
    final class mOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            loadCurrentFragment();
        }
    }

    /**
     * On a tab click, attaches a fresh refresh listener to the current fragment. A
     * KunlunJueFragment gets its listener through a field, and only once its contentView exists;
     * other fragments use setRefreshListener.
     */
    final class mPagerItemClickListener implements PagerSlidingTabStrip.PagerItemClickListener {

        @Override
        public void onPagerItemClick() {
            SRPFragment mCurrentFragment = getCurrentFragment();

            if (mCurrentFragment != null) {
                if (mCurrentFragment instanceof KunlunJueFragment) {
                    KunlunJueFragment mKunlunJueFragment = (KunlunJueFragment) getCurrentFragment();
                    if (mKunlunJueFragment == null || mKunlunJueFragment.contentView == null) {
                        return;
                    }
                    mKunlunJueFragment.refreshListener = new GCTVHomeActivity.KunlunJueRefreshLinstener();
                } else {
                    mCurrentFragment.setRefreshListener(new GCTVHomeActivity.MyPagerRefreshLinstener());

                }
            }
        }
    }

    /**
     * Returning true consumes every long press on the pager, so nothing else reacts to it.
     */
    class MyOnLongClickListener implements
            CustomViewPager.onItemLongClickListener {

        @Override
        public boolean onItemLongClick(View v) {
            return true;

        }
    }

    /**
     * Refresh listener for ordinary tabs. onLoadData reloads only while the header is collapsed,
     * using the list view for CircleBarFragment and refreshView for others. isFirstRefresh is true
     * only on tab 0 with the header expanded: tab 0 expanded gives true, while tab 2 expanded or
     * tab 0 collapsed gives false.
     */
    class MyPagerRefreshLinstener implements PagerCurrentRefreshListener {

        @Override
        public void onLoadData() {
            if (!(panelState == 1)) {
                SRPFragment currentFragment = getCurrentFragment();
                if (currentFragment != null) {
                    if (currentFragment instanceof CircleBarFragment) {
                        PullToRefreshListView listView = ((CircleBarFragment) currentFragment).listView;
                        if (listView != null) {
                            listView.setRefreshing();
                        }
                    } else if (currentFragment.refreshView != null) {
                        currentFragment.refreshView.setRefreshing();
                    }
                }
            }

        }

        @Override
        public boolean isFirstRefresh() {
            if (viewPager.getCurrentItem() == 0 && (panelState == 1)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Same as MyPagerRefreshLinstener, but onLoadData also requires the current tab not to be tab
     * 0. It reloads by calling onViewCreated(null, null) on the KunlunJueFragment.
     */
    class KunlunJueRefreshLinstener implements PagerCurrentRefreshListener {

        @Override
        public void onLoadData() {
            if (!(panelState == 1)
                    && !(viewPager.getCurrentItem() == 0)) {
                SRPFragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof KunlunJueFragment) {
                    KunlunJueFragment mKunlunJueFragment = (KunlunJueFragment) getCurrentFragment();
                    mKunlunJueFragment.onViewCreated(null, null);
                }
            }

        }

        @Override
        public boolean isFirstRefresh() {
            if (viewPager.getCurrentItem() == 0 && (panelState == 1)) {
                return true;
            }
            return false;
        }
    }

    /**
     * 加载当前页的数据（已加载过的页以及分享页、聊天页除外）
     */
    private void loadCurrentFragment() {
        // isLoaded stops a page from loading twice on repeated selection; share and chat-room
        // pages are never loaded from here.
        SRPFragment currentFragment = getCurrentFragment();
        if (!currentFragment.isLoaded && !(currentFragment instanceof MySharesFragment)
                && !(currentFragment instanceof ChatRoomFragment)) {
            currentFragment.loadData();
        }
    }

    /**
     * The base class handles the response first, then the request id picks the handler. Ids
     * without a case are ignored here.
     */
    @Override
    public void onHttpResponse(HttpRequest _request) {
        super.onHttpResponse(_request);
        switch (_request.getRequestId()) {
            case 15901:
                HttpResponse detailResp = (HttpResponse) _request.getResponse();
                getStarInfoSuccess(detailResp);
                break;
            case 19015:
                // Id 19015 broadcasts "refresh_ball_from_cache", stores 1 as the user's
                // "community_last_refresh_time" keyed by the numeric user id, and then hands the
                // body to updateQuitCricleSuccess.
                Intent intentGotoBall = new Intent();
                intentGotoBall.setAction("refresh_ball_from_cache");
                context.sendBroadcast(intentGotoBall);

                CommonPrefs.getInstance().putLong(Long.parseLong(UserManager.getInstance().getUserId()),
                        "community_last_refresh_time", 1l);
                HttpResponse quitResult = (HttpResponse) _request.getResponse();
                updateQuitCricleSuccess(quitResult);
                break;
            case 10005:
                HttpResponse saveResult = (HttpResponse) _request.getResponse();
                saveRecomentCirclesSuccess(saveResult);
                break;
            // Id 15904 sets follow status "2" and shows the not-followed drawables; id 15905 sets
            // "1" and shows the followed ones. onClick reads this status to choose between the two
            // follow actions.
            case 15904:
                // 取消关注
                starBean.setFollowStatus("2");
                followImageButton.setImageResource(R.drawable.gctv_guanzhu_selector);
                followButton.setBackgroundResource(R.drawable.gctv_bts_follow);
                break;
            case 15905:
                // 关注
                starBean.setFollowStatus("1");
                followImageButton.setImageResource(R.drawable.gctv_yiguanzhu_selector);
                followButton.setBackgroundResource(R.drawable.gctv_bts_followed);
                break;
        }
    }

    public void searchResultSuccess(GCTVStarBean widgetList) {
    }

    /**
     * Parses the body into a GCTVStarBean with Gson, then fills the texts and follow visuals,
     * shows owner-only or visitor controls, hides the loading view, builds the tab pages from
     * navList, and loads the logo and the background image.
     */
    public void getStarInfoSuccess(HttpResponse res) {
        JsonObject jResult = res.getBody();
        starBean = new Gson().fromJson(jResult, new TypeToken<GCTVStarBean>() {
        }.getType());
        circleNameText.setText(starBean.getTitle());
        titleText.setText(starBean.getTitle());
        starNameText.setText(starBean.getStarName());
        // The description view is hidden when gc is null or empty; otherwise it shows gc as text.
        if (starBean.getGc() != null && starBean.getGc().length() > 0) {
            String desc = "" + starBean.getGc();
            descText.setText(desc);
        } else {
            descText.setVisibility(View.GONE);
        }

        // Only status "1" shows the followed state; any other value, including null, shows the
        // follow state.
        if("1".equals(starBean.getFollowStatus())){
            followImageButton.setImageResource(R.drawable.gctv_yiguanzhu_selector);
            followButton.setBackgroundResource(R.drawable.gctv_bts_followed);
        }else {
            followImageButton.setImageResource(R.drawable.gctv_guanzhu_selector);
            followButton.setBackgroundResource(R.drawable.gctv_bts_follow);
        }

        // The star viewing their own page sees the new-post button and the edit icon; anyone else
        // sees the follow button and the check icon.
        if(NavigationUtils.isLogin()  && UserManager.getInstance().getUserId().equals(starBean.getStarUid())){
            newButton.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
            editIcon.setBackgroundResource(R.drawable.gctv_icon_edit);
        }else {
            newButton.setVisibility(View.GONE);
            followButton.setVisibility(View.VISIBLE);
            editIcon.setBackgroundResource(R.drawable.gctv_icon_check);
        }

        refreshProgressBar.setVisibility(View.INVISIBLE);
        dragLayout.setRefreshing(false);
        starTitle = starBean.getTitle();
        // Since onCreate never leaves keyword null, a missing title always falls back to the
        // keyword.
        if (keyword != null && starTitle == null) {
            starTitle = keyword;
        }
        loadingHelper.hideLoading();
        CircleUtils.checkStarAuthority(this);
        List<NavigationBar> nav = starBean.getNavList();
        // Rebuilds every tab from the response's nav list; an empty or null list shows the failure
        // view instead.
        setupPages(nav);
        starLogo = starBean.getStarLogo();
        // An empty logo URL or one ending in ".gif" shows the default drawable; other URLs load
        // with memory and disk caching through the local options.
        if (StringUtils.isEmpty(starLogo) || starLogo.endsWith(".gif")) {
            headImage.setImageResource(R.drawable.news_default_img_c);
        } else {
            ImageOptions options = new ImageOptions.ImageOptionsBuilder().cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
            ImageLoader.getInstance().displayImage(starLogo, headImage, options);
        }

        final String bgImg = starBean.getBgImg();
        // The background is set in up to three ways: the image loader's callback, an immediate
        // decode of an existing disk-cache file, or, when no file exists yet, an AsyncTask that
        // checks the cache again off the main thread. Whichever finishes last decides the bitmap
        // shown.
        ImageLoader.getInstance().loadImage(bgImg, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    percenterBgImage.setImageBitmap(loadedImage);
                }
            }
        });

        File file = PhotoUtils.getInstance().getDiskCache().get(bgImg);
        if (file != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            percenterBgImage.setImageBitmap(bitmap);
        }else{
            new AsyncTask<Void, Integer, Bitmap>() {
                @Override
                protected void onPreExecute() {
                }

                @Override
                protected Bitmap doInBackground(Void... arg0) {
                    File cached = PhotoUtils.getInstance().getDiskCache().get(bgImg);
                    return cached != null ? BitmapFactory.decodeFile(cached.getAbsolutePath()) : null;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    if (bitmap != null) {
                        percenterBgImage.setImageBitmap(bitmap);
                    }
                }
            }.execute();
        }

    }

    /**
     * Re-enables the follow icon whatever the outcome. Only a "state" of 1 shows the toast,
     * switches to the followed drawables and sets isSubscribed; any other state leaves the visuals
     * unchanged.
     */
    public void saveRecomentCirclesSuccess(HttpResponse res) {
        followImageButton.setClickable(true);
        JsonObject jResult = res.getBody();
        int result = jResult.get("state").getAsInt();
        if (1 == result) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            followImageButton.setImageResource(R.drawable.gctv_yiguanzhu_selector);
            followButton.setBackgroundResource(R.drawable.gctv_bts_followed);
            isSubscribed = true;
        }
    }

    /**
     * A "result" of 500 only shows the failure toast. Any other value resets the follow visuals,
     * clears isSubscribed, shows the success toast, and closes the page when running as a
     * standalone app.
     */
    public void updateQuitCricleSuccess(HttpResponse res) {
        JsonObject jResult = res.getBody();
        int result = jResult.get("result").getAsInt();
        if (500 == result) {
            ToastHelper.makeText(this, R.string.subscibe_delete_fail, Toast.LENGTH_LONG);
            ToastHelper.show();
        } else {
            followImageButton.setClickable(true);
            followImageButton.setImageResource(R.drawable.gctv_guanzhu_selector);
            followButton.setBackgroundResource(R.drawable.gctv_bts_follow);
            isSubscribed = false;

            AppUtils.showToast(this, R.string.cricle_manage_upload_quit_success);
            if (AppConfig.isStandaloneApp()) {
                finish();
            }
        }

    }

    /**
     * Errors are handled per request id. 15904 and 15905 are ignored, 19001 only stops the refresh
     * indicators, and any id without a case, including the profile request, shows the failure view
     * whose retry resends the profile request.
     */
    @Override
    public void onHttpError(HttpRequest _request) {
        switch (_request.getRequestId()) {
            case 10005:
                followImageButton.setClickable(true);
                // Error type 0 shows the save-failed message; any other type shows the
                // network-error message.
                if (_request.getError().getType() == 0) {
                    AppUtils.showToast(this, R.string.cricle_manage_save_circle_failed);
                } else {
                    AppUtils.showToast(this, R.string.networkerror);
                }

                break;
            case 19015:
                followImageButton.setClickable(true);
                AppUtils.showToast(this, R.string.cricle_manage_upload_quit_failed);
                break;
            case 15904:
                break;
            case 15905:
                break;
            case 19001:
                refreshProgressBar.setVisibility(View.INVISIBLE);
                dragLayout.setRefreshing(false);
                break;
            default:
                loadingHelper.showLoadFailed();
                break;
        }
    }

    /**
     * Turns the drag layout's touch mode on or off to match the received flag.
     */
    public void onEvent(Boolean touchEnabled) {
        if (touchEnabled) {
            dragLayout.setTouchMode(true);
        } else {
            dragLayout.setTouchMode(false);
        }
    }

    /**
     * 初始化分页
     */
    private void setupPages(List<NavigationBar> navs) {
        // Stores the nav list and shows the failure view when it is empty. Otherwise it creates
        // one fragment and one title per entry, with a null entry giving a CommonFragment and an
        // empty title, installs the adapter, and selects tab 0 and then the tab whose md5 matches
        // selectedNavMd5. With three navs and a match at index 1, the pager ends on item 1; if
        // several match, the last one wins.
        this.navs = navs;
        if (ListUtils.isEmpty(navs)) {
            loadingHelper.showLoadFailed();
        } else {
            // Clearing first makes a second profile response rebuild the tabs instead of appending
            // to them. The adapter holds these same list objects, so it sees the change.
            fragments.clear();
            navTitles.clear();

            /**
             * 添加Fragment到fragmentList集合中去
             */
            for (int i = 0; i < navs.size(); i++) {
                SRPFragment srpFragment = createFragment(navs.get(i));
                fragments.add(srpFragment);
                navTitles.add(navs.get(i) == null ? "" : navs.get(i).title());

            }

            if (fragments.size() > 0) {
                pagerAdapter.setFragments(fragments);
                pagerAdapter.setTitles(navTitles);
                // Combined with getItemPosition returning POSITION_NONE, this makes the pager
                // recreate its pages rather than reuse old ones.
                pagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(pagerAdapter);
                tabStrip.setViewPager(viewPager);
                viewPager.setCurrentItem(0);
                // A single tab hides the tab strip, since there is nothing to switch between.
                if (navs.size() == 1) {
                    tabStrip.setVisibility(View.GONE);
                }
            }

            for (int i = 0; i < navs.size(); i++) {
                if (navs.get(i) != null && navs.get(i).md5().equals(selectedNavMd5)) {
                    viewPager.setCurrentItem(i);
                }
            }

            // After 200 ms the selected fragment gets the same listener binding a tab click gives
            // it. A KunlunJueFragment whose contentView is still null is skipped and gets its
            // listener on a later tab click.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SRPFragment mCurrentFragment = getCurrentFragment();
                    if (mCurrentFragment != null) {
                        if (mCurrentFragment instanceof KunlunJueFragment) {
                            KunlunJueFragment mKunlunJueFragment = (KunlunJueFragment) getCurrentFragment();
                            if (mKunlunJueFragment == null || mKunlunJueFragment.contentView == null) {
                                return;
                            }
                            mKunlunJueFragment.refreshListener = new GCTVHomeActivity.KunlunJueRefreshLinstener();
                        } else {
                            mCurrentFragment.setRefreshListener(new GCTVHomeActivity.MyPagerRefreshLinstener());

                        }
                    }
                }
            }, 200);

        }
    }

    /**
     * 创建Fragment
     */
    private SRPFragment createFragment(NavigationBar nav) {
        // Maps a nav entry to a fragment class. A null nav gives a CommonFragment. Otherwise the
        // category is tested branch by branch and the first match wins: "web", "protistNews" and
        // "internet" give a KunlunJueFragment, and a category no branch matches gives a
        // CommonFragment. Most branches also set type to defaultCategory ("interest") and copy the
        // keyword.
        SRPFragment mFragment;
        if (nav == null) {
            mFragment = new CommonFragment(this, nav);
            mFragment.type = defaultCategory;
            mFragment.keyword = keyword;
        } else {
            String category = nav.category();
            if ("".equals(category)) {
                mFragment = new XiaoDanganFragment(this, nav);
            } else if ("".equals(category)) {
                mFragment = new QAFragment(this, nav, defaultCategory);
                mFragment.type = defaultCategory;
                mFragment.keyword = keyword;
            } else if ("".equals(category)) {
                mFragment = new WeiboFragment(this, nav, defaultCategory);
                mFragment.type = defaultCategory;
                mFragment.keyword = keyword;
            } else if ("".equals(category) || "".equals(category)) {
                mFragment = new BlogFragment(this, nav, defaultCategory);
                mFragment.type = defaultCategory;
                mFragment.keyword = keyword;
                // Only fragments matching this inner category test are added to blogFragments; the
                // others from this branch are kept only in the pager list.
                if ("".equals(category)) {
                    blogFragments.add((BlogFragment) mFragment);
                }
            } else if ("".equals(category)) {
                mFragment = new SRPSelfCreateFragment(this, nav, defaultCategory);
                mFragment.type = defaultCategory;
                mFragment.keyword = keyword;
            } else if ("".equals(category)) {
                mFragment = new ForumFragment(this, nav, defaultCategory);
                mFragment.type = defaultCategory;
                mFragment.keyword = keyword;
            } else if ("".equals(category)) {
                mFragment = new RecommendFragment(this, nav, defaultCategory);
                mFragment.type = defaultCategory;
                mFragment.keyword = keyword;
            } else if ("".equals(category)) {
                mFragment = new PhotoSearchFragment(this, nav);
            } else if ("web".equals(category) || "protistNews".equals(category)
                    || "internet".equals(category)) {
                mFragment = new KunlunJueFragment(this, nav);
                mFragment.type = defaultCategory;
                mFragment.keyword = keyword;
            } else if ("".equals(category)) {
                // The chat room is built from a SearchResultItem holding the keyword and this
                // tab's URL, not from the nav object.
                SearchResultItem widgetItem = new SearchResultItem();
                widgetItem.keyword_$eq(keyword);
                widgetItem.url_$eq(nav.url()); // 给url赋上当前tab的url
                mFragment = new ChatRoomFragment(widgetItem);
                mFragment.type = defaultCategory;
                mFragment.keyword = keyword;
            } else if ("".equals(category)) {
                // Gets its star id and uid through fragment arguments read from starBean, which
                // getStarInfoSuccess has already set before it calls setupPages.
                GCTVNewsFragment mCricleBarFragment = new GCTVNewsFragment();
                Bundle args = new Bundle();
                args.putString("starId", starBean.getStarId());
                args.putString("starUid", starBean.getStarUid());
                mCricleBarFragment.setArguments(args);
                mFragment = mCricleBarFragment;
            } else if ("".equals(category)) {
                // A null or non-numeric starUserId leaves uid at 0; for example "abc" gives 0,
                // while "42" gives 42.
                long uid = 0L;
                try {
                    uid = Long.valueOf(starUserId);
                } catch (Exception e) {
                }
                mFragment = LiveStarValueFragment.newInstance(uid);
            } else if ("".equals(category)) {
                // Same parsing as above: a failed parse leaves uid at 0 for the appearance
                // fragment.
                long uid = 0L;
                try {
                    uid = Long.valueOf(starUserId);
                } catch (Exception e) {
                }
                mFragment = LiveStarAppearanceFragment.newInstance(uid);
            } else {
                mFragment = new CommonFragment(this, nav, defaultCategory);
                mFragment.type = defaultCategory;
                mFragment.keyword = keyword;
            }
        }
        return mFragment;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids without a case do nothing.
        switch (view.getId()) {

            case R.id.btn_new:// 圈子编辑
                // Editing requires login. Without it, the login screen opens with
                // REQUEST_CODE_LOGIN_ACTIVITY and the click ends there.
                if (!NavigationUtils.isLogin()) {
                    NavigationUtils.gotoLogin(this, REQUEST_CODE_LOGIN_ACTIVITY);
                    return;
                }

                AppUtils.openCircleEdit(GCTVHomeActivity.this, null, 1, starBean.getStarId(), starBean.getStarName(), starBean.getStarLogo());
                break;

            case R.id.btn_detail_subscribe:
                // The follow icon is made unclickable here; the save and quit handlers make it
                // clickable again.
                followImageButton.setClickable(false);
                if (isSubscribed) {
                    CircleSubscriber.subscribe(GCTVHomeActivity.this, starBean.getStarId(), starBean.getStarUid());
                }
                break;

            case R.id.circle_index_search_imgBtn:// 更多查询按钮
                JSClick jsclick = new JSClick();

                // The keyword is URI-encoded before being appended to the current-page URL, which
                // then opens in a half-screen dialog.
                String sKeyWord = Uri.encode(keyword);
                String sUrl = UrlConfig.S_CURRENT_PAGE + "" + sKeyWord;
                jsclick.setUrl(sUrl);
                // 弹出更多查询窗
                DialogPlusManager.getInstance().showDialog(this, DialogPlus.ScreenType.HALF, jsclick);
                MobclickAgent.onEvent(this, "circle_search_click");

                break;
            case R.id.btn_detail_guanzhu: // 关注
            case R.id.btn_gctv_index_follow: // 关注
                // Both follow controls share this branch. A logged-out viewer is sent to the login
                // screen with Only_Login set to true.
                if (!LoginChecker.isLoggedIn()) {
                    goLogin(this, true);
                    return;
                }
                // Status "1" sends a FollowRequest with id 15904, whose success sets the status to
                // "2". Any other status subscribes through CircleSubscriber.
                if("1".equals(starBean.getFollowStatus())){
                    //已经关注
                    String starId = starBean.getStarId();
                    String starUid = starBean.getStarUid();
                    FollowRequest request = new FollowRequest(15904, this);
                    request.setParams(starId, starUid);
                    RequestManager.getInstance().addRequest(request);
                }else{
                    CircleSubscriber.subscribe(this, starBean.getStarId(), starBean.getStarUid());
                }
                break;
            case R.id.gctv_icon_edit_click:
            case R.id.gctv_icon_edit:
                // The star opens the profile-complete page and other viewers open the check page.
                // Both pass starId from the Intent rather than from starBean.
                if (NavigationUtils.isLogin() && UserManager.getInstance().getUserId().equals(starBean.getStarUid())) {
                    NavigationUtils.openUrl(this, UrlConfig.GCTVStarComplete + "?starId=" + starId, (SearchResultItem) null);
                } else {
                    NavigationUtils.openUrl(this, UrlConfig.GCTVStarCheck + "?starId=" + starId, (SearchResultItem) null);
                }
                break;
            default:
                break;
        }

    }


    /**
     * Opens the login screen with the Only_Login extra; no result is expected.
     */
    public static void goLogin(Context context, boolean onlyLogin) {
        Intent it = new Intent(context, LoginActivity.class);
        it.putExtra("Only_Login", onlyLogin);
        context.startActivity(it);

    }

    // 接受Broadcast更新字体
    public class UpdateBroadCastRecever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On a font change, notifyDataSetChanged together with POSITION_NONE makes the pager
            // rebuild its page views.
            if (pagerAdapter != null && "update_font".equals(action)) {
                // 更新过字体
                pagerAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void loadData(int position) {
        // Without an SD card, a toast is shown and nothing is shared. Without network, the method
        // returns silently.
        if (!ScreenUtils.isSdCardAvailable()) {
            Toast.makeText(MainApplication.getInstance(),
                    (String) this.getString(R.string.sdcard_exist),
                    Toast.LENGTH_SHORT).show();
        } else {
            if (!RequestManager.getInstance().isNetworkAvailable(this)) {
                return;
            }

            // The share thumbnail is decoded from the logo's disk-cache file when present;
            // otherwise headBitmap keeps its previous value.
            if (!TextUtils.isEmpty(starLogo)) {
                File file = PhotoUtils.getInstance().getDiskCache().get(starLogo);
                if (file != null) {
                    headBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
            }

            // The share link carries the keyword, the current user id and the app name as query
            // parameters.
            String shareUrl = UrlConfig.HOST_LIVE_SHARE + "Widgetshare/circlelist?keyword="
                    + keyword
                    + "&userid="
                    + UserManager.getInstance().getUserId() // 用户id
                    + "&from=singlemessage&pfAppName="
                    + AppConfig.getAppName(GCTVHomeActivity.this);

            ShareContent2 shareContent = new ShareContent2("interest_name", shareUrl, headBitmap, "interest_name", starLogo);
            shareContent.setSharePicUrl(shareThumbUrl);
            shareContent.setKeyword(keyword);
            shareContto(position, shareContent);

        }
    }

    /**
     * 发分享
     */
    private void shareContto(int postion, ShareContent2 shareContent) {
        // Stores the content and picks the channel by position: 1 Weibo, 11 QQ, 12 QZone, 2 WeChat
        // friend, and 3 WeChat moments, where the WeChat helper receives true. Any other position
        // only stores shareInfo.
        shareInfo = shareContent;
        switch (postion) {
            case 1:
                // 分享到微博
                WeiboShareHelper.getInstance();
                WeiboShareHelper.shareContent(this, shareInfo);
                break;
            case 11:
                QQShareHelper.getInstance().share(this, shareInfo);
                break;
            case 12:
                QZoneShareHelper.getInstance().share(this, shareInfo);
                break;
            case 2:
                // Both WeChat channels replace the content text before sharing.
                shareInfo.setContent("interest_name  interestDesc");
                WeChatFriendShareHelper.getInstance().share(shareInfo, false);
                break;
            case 3:
                // 分享到微信朋友圈
                shareInfo.setContent("interest_name  interestDesc");
                WeChatFriendShareHelper.getInstance().share(shareInfo, true);
                break;
        }
    }

    /**
     * 获取当前Fragment
     */
    public SRPFragment getCurrentFragment() {
        // Returns the adapter's fragment at the pager's current index. Any exception, such as the
        // adapter lists still being null before setupPages or the index being out of range, gives
        // null, so callers must check for null.
        SRPFragment mFragment = null;
        try {
            int currentItem = viewPager.getCurrentItem();
            mFragment = (SRPFragment) pagerAdapter
                    .getItem(currentItem);
        } catch (Exception e) {

        }
        return mFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is printed rather than thrown, so the activity finishes
        // its destroy without crashing.
        try {
            unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pager adapter over the activity's own fragment and title lists. It stores the references it
     * is given, not copies.
     */
    final class SrpPagerAdapter extends FragmentPagerAdapter {

        private List<SRPFragment> fragmentList;

        private List<String> titleList;

        SrpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public final int getCount() {

            return fragmentList.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        public final void setFragments(List<SRPFragment> fragments) {
            fragmentList = fragments;
        }

        public final void setTitles(List<String> titles) {
            titleList = titles;
        }

        @Override
        public final int getItemPosition(Object object) {
            // Reporting every item as POSITION_NONE makes the pager treat all pages as changed on
            // each notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through onBackPressClick so it gets the same right slide-out
        // animation.
        this.onBackPressClick(null);
    }

    @Override
    public void onBackPressClick(View view) {
        this.finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Runs when the login state changed or tabs exist. EssencePost and CircleBar fragments get the
     * result forwarded, and news fragments refresh. A member-setting result with isQuit and
     * interestType 1 closes the page, and a post-detail result with isQuite returns early. For
     * request code 1, a current KunlunJueFragment gets the result, or resultCode 0 with null data
     * when the result is not OK or has no data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录之后，所有数据重新请求
        if (SessionState.isLoginChanged() || fragments.size() != 0) {
            // Iterates the same list the adapter holds, so only pages built by the last setupPages
            // receive the result.
            for (Fragment fragment : fragments) {
                if (fragment != null) {

                    if (fragment instanceof EssencePostFragment || fragment instanceof CircleBarFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }

                    if (fragment instanceof GCTVNewsFragment) {
                        ((GCTVNewsFragment) fragment).refresh();
                    }
                }
            }
            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_CODE_MEMBER_SETTING_ACTIVITY && data != null) {
                    boolean isQuit = data.getBooleanExtra("isQuit", false);
                    int interestType = data.getIntExtra("interestType", 0);
                    if (isQuit && interestType == 1) {
                        this.finish();
                        return;
                    }
                }

                if (requestCode == REQUEST_CODE_POST_DETAIL_ACTIVITY && data != null) {
                    boolean isShouldRefresh = data.getBooleanExtra("isUpdateSuccess", false);
                    boolean isLogin = data.getBooleanExtra("isLogin", false);
                    boolean isQuite = data.getBooleanExtra("isQuite", false);
                    if (isQuite) {
                        return;
                    }

                }

            }
            // This is reached only if neither the member-setting quit nor the post-detail quit
            // returned early above.
            if (requestCode == 1) {
                SRPFragment mFragment = getCurrentFragment();
                if (mFragment instanceof KunlunJueFragment) {
                    if (resultCode == RESULT_OK && data != null) {
                        mFragment.onActivityResult(requestCode, resultCode, data);
                    } else {
                        mFragment.onActivityResult(requestCode, 0, null);
                    }
                }
            }
        }
    }

}
