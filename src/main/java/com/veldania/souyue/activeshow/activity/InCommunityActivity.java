/*
 * Shows one community page: a draggable header with the circle's logo, post count and join, post
 * and menu buttons, above a tab strip and a pager with one CommunityFragment per navigation bar.
 * onCreate runs initUI, initData and bindEvent in that order; unless initData finishes early, it
 * calls loadData, which sends the group-count and index requests and sets dataLoading. Replies
 * arrive in onHttpResponse, keyed by request id: a menu reply is parsed into menuInfo and fills
 * the header and the role, ban, privacy and posting-right fields. A reply with id
 * GET_CIRCLE_MENU_LOCALAL_SUCCESS may also start the tab search, whose reply builds the fragments.
 * These fields decide what the join, post and menu buttons do, and they are copied into
 * GlobalCircleState. Join and quit replies update the local subscription store, the activity
 * result and a local broadcast.
 */
package com.veldania.souyue.activeshow.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tuita.sdk.AppNameProvider;
import com.umeng.analytics.MobclickAgent;
import com.veldania.juli.advert.BannerView;
import com.veldania.juli.application.BannerShow;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.fragment.CommunityFragment;
import com.veldania.souyue.activeshow.view.ScrollUtils;
import com.veldania.souyue.activeshow.view.DragTopLayout;
import com.veldania.souyue.activeshow.view.DragTopLayout.PanelState;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.model.CircleIndexMenuInfo;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.circle.view.CircleMenuPopup;
import com.veldania.souyue.circle.view.PagerSlidingTabStrip;
import com.veldania.souyue.common.utils.CommonPrefs;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.module.CWidgetSecondList;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.ShortcutInfo;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.ViewPagerWithTips;
import com.veldania.souyue.utils.AnonymousHelper;
import com.veldania.souyue.utils.CircleUtils;
import com.veldania.souyue.utils.DensityUtils;
import com.veldania.souyue.utils.ImageLoaderHelper;
import com.veldania.souyue.utils.ListUtils;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.view.ConfirmDialog;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import router.ActivityRouter;
import session.SessionState;

import imageloader.ImageLoader;
import imageloader.ImageOptions;

import subscription.LocalSubscriptionStore;
import subscription.SubscribeDao;

import circlerequest.CircleGroupCountRequest;
import request.CircleIndexRequest;
import request.CircleQuitRequest;
import request.CircleSearchRequest;
import request.SubscribeRequest;

import http.HttpRequest;
import http.RequestManager;

import callback.Callback;

import circlestate.GlobalCircleState;

import stats.EventTracker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the back, join, post, menu, logo and elite views in onClick. HTTP replies and
 * failures come back through the onHttpResponse and onHttpError overrides of BaseActivity.
 */
public class InCommunityActivity extends BaseActivity implements View.OnClickListener {

    public static final String ACTION_REFRESH_COMPLETE = "ACTION_REFRESH_COMPLETE";

    private ImageButton backButton;
    private ImageButton joinButton;
    private ImageButton postButton;
    private ImageButton menuButton;
    private PagerSlidingTabStrip tabStrip;

    private TextView circleNameView;
    private TextView communityNameView;

    /**
     * Holds the parsed circle menu reply. It stays null until the first menu reply arrives, so the
     * click handlers that read it check for null first.
     */
    CircleIndexMenuInfo menuInfo;

    private LinearLayout topView;
    public static final String ATTACH_ACTION = InCommunityActivity.class
            .getSimpleName();
    private String logo;

    /**
     * Shared image options: memory cache on, disk cache off. getCircleMenuSuccess uses them to
     * preload the background and logo images.
     */
    public static ImageOptions options = new ImageOptions.ImageOptionsBuilder().cacheInMemory(true)
            .cacheOnDisk(false).build();
    private LocalBroadcastManager localBroadcastManager;
    private CommunityFragment communityFragment;
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;
    private LinearLayout contentViewLayout;
    private TextView postNumView;

    private LoadingStateView loadingStateView;
    private SubscribeDao subscribeDao;
    private String image;
    private TextView eliteView;

    private TabPagerAdapter tabAdapter;
    private CustomViewPager viewPager;

    /**
     * Starts as the intent's interest_id (0 when absent) and is replaced by the id in the tab
     * search reply. It is sent with quit requests, the elite navigation and every fragment's
     * arguments.
     */
    private long interestId;
    String srpId;
    private String keyword;
    private String interestName;
    private String from;
    private String title;
    private String md5;
    private String nickName;

    private DragTopLayout dragTopLayout;
    private ProgressBar refreshProgressBar;

    private RelativeLayout titleLayout;
    private LinearLayout slidingTabParent;

    private CWidgetSecondList widgetList;
    private List<NavigationBar> navList;
    private CircleMenuPopup menuPopup;
    private ImageView bgImage;
    private ImageView logoView;
    private TextView redPointView;

    /**
     * Stays -1 until a tab search reply with navigation bars sets it. It is passed on to
     * EssenceActivity when the elite view is clicked.
     */
    private int navType = -1;
    /**
     * Request ids that onHttpResponse and onHttpError match to tell replies apart; each request in
     * this activity is sent with one of them.
     */
    private static final int CIRCLE_SEARCH_RESULT_SUCCESS = 10020;
    private static final int SAVE_RECOMENT_CIRCLES_SUCCESS = 10005;
    private static final int GET_CIRCLE_MENU_SUCCESS = 10024;
    private static final int GET_CIRCLE_MENU_LOCALAL_SUCCESS = 19001;
    private static final int GET_GROUPCOUNT = 19002;
    private static final int ACTION_REPROT_SUBSCRIBERS = 19011;
    private static final int UPDATA_QUIT_CIRCLE = 19015;

    /**
     * JSON keys read from reply bodies: group_count from the group-count reply and result from the
     * quit reply.
     */
    private static final String CIRCLEGROUPCOUNT_NAME = "group_count";
    private static final String CIRCLEGROUPCOUNT_RESULT = "result";
    /**
     * -1 means no menu reply has arrived yet, and the menu button then only shows a wait toast. 0
     * means not a member, and the post button then offers to join. Any value above 0 counts as a
     * member for the red point. The field is set from menuInfo, and set to 2 right after joining.
     */
    int role = -1;
    /**
     * A value of 1 blocks posting with a toast; the value is copied from the menu reply.
     */
    private int banTalk = 0;
    /**
     * Chooses what a join click does: quit when true, subscribe when false. Only the menu,
     * subscribe and quit replies change it.
     */
    private boolean subscribed = false;

    /**
     * A private circle closes this page when the user quits or when the menu reply reports role 0.
     */
    boolean isPrivate;

    /**
     * Posting rule from the menu reply: 1 lets any member publish, 2 lets only role 1 publish, and
     * any other value opens the admin-only dialog.
     */
    private int postedRight;

    /**
     * Set true by each tab selection and false when the panel reports a state other than expanded
     * or collapsed. searchResultSuccess rebinds the fragment listener only while it is false.
     */
    private boolean pageSelected = false;

    /**
     * One fragment per navigation bar. The same list object is handed to tabAdapter, so clearing
     * or filling it also changes what the adapter sees.
     */
    private ArrayList<SRPFragment> fragments = new ArrayList<SRPFragment>();
    private List<String> titles = new ArrayList<String>();
    /**
     * Last panel state reported by the drag layout. onPageSelected checks these flags together
     * with dragTopLayout.getState() to choose the attach-top value.
     */
    private boolean panelExpanded = true;
    private boolean panelCollapsed = false;

    /**
     * The order matters: initUI must find the views before initData sets the title text and sends
     * requests, and bindEvent attaches listeners to those same views. bindEvent still runs even
     * when initData has already called finish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_community);

        initUI();
        initData();
        bindEvent();

        MobclickAgent.onEvent(this, "circle_activity");

        //带出广告
        if (getResources().getString(R.string.juli_isopen).equals("1")) {
            MonitorParams monitor = new MonitorParams();
            monitor.setAdposition(1);
            monitor.setKey_id(srpId);
            monitor.setKeyword(keyword == "" ? title : keyword);
            monitor.setGuest_id(UserManager.getInstance().getUserId());
            monitor.setArticle_id("");
            monitor.setPfAppName(AppNameProvider.getAppName(this));
            monitor.setPlatform(1);
            // Declared final because the banner callback below adds the view with these params
            // after the request completes.
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            BannerShow bannerShow = new BannerShow();
            bannerShow.requestBannerView(this, monitor,
                    new BannerShow.BannerShowCallBack() {
                        @Override
                        public void requestBannerViewCallBack(BannerView bannerView) {
                            if (bannerView != null) {
                                addContentView(bannerView, layoutParams);
                            }
                        }
                    });
        }
    }

    /**
     * Looks up all views and styles the tab strip. circleNameView and the refresh bar start
     * hidden, and the content view stays hidden until a tab search reply shows it.
     */
    public void initUI() {
        backButton = (ImageButton) findViewById(R.id.circle_index_back_imgBtn);
        joinButton = (ImageButton) findViewById(R.id.ib_detail_join); // 加入,退出
        menuButton = (ImageButton) findViewById(R.id.circle_index_menu_imgBtn);
        postButton = (ImageButton) findViewById(R.id.ib_detail_post);//发帖
        topView = (LinearLayout) findViewById(R.id.ll_top_view);
        circleNameView = (TextView) findViewById(R.id.circle_index_circlename_tv);
        circleNameView.setVisibility(View.GONE);
        bgImage = (ImageView) findViewById(R.id.iv_community_bg);
        logoView = (ImageView) findViewById(R.id.iv_community_logo);
        redPointView = (TextView) findViewById(R.id.cicle_red_point);

        communityNameView = (TextView) findViewById(R.id.tv_community_name);
        postNumView = (TextView) findViewById(R.id.tv_post_num);
        slidingTabParent = (LinearLayout) findViewById(R.id.ll_slidingtab_parent);
        eliteView = (TextView) findViewById(R.id.tv_elite);

        loadingLayout = (LinearLayout) findViewById(R.id.ll_data_loading);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        contentViewLayout = (LinearLayout) findViewById(R.id.ll_content_view);
        refreshProgressBar = (ProgressBar) findViewById(R.id.refresh_progressbar);
        refreshProgressBar.setVisibility(View.GONE);

        dragTopLayout = (DragTopLayout) findViewById(R.id.community_content);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.community_slidingtabstrip);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        ThemeViewUtils.setHeadBackground(titleLayout);

        viewPager = (CustomViewPager) findViewById(R.id.view_pager);

        tabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
        tabStrip.setSelectedTextColorResource(R.color.pstrip_text_selected_color_red);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorColorResource(R.color.pstrip_text_selected_color_red);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.text_size_16));
        tabStrip.setDividerWidth(0);

        loadingStateView = new LoadingStateView(this, loadingLayout);
        // The adapter has no fragment list until searchResultSuccess calls setFragments. Until
        // then getFragment throws, and getCurrentFragment turns that into null.
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        contentViewLayout.setVisibility(View.GONE);

    }

    public ProgressBar getRefresh_progressbar() {
        return refreshProgressBar;
    }

    public void setRefresh_progressbar(ProgressBar refresh_progressbar) {
        this.refreshProgressBar = refresh_progressbar;
    }

    public DragTopLayout getCommunity_content() {
        return dragTopLayout;
    }

    public void setCommunity_content(DragTopLayout community_content) {
        this.dragTopLayout = community_content;
    }

    public boolean isPageSelected() {
        return pageSelected;
    }

    public void setPageSelected(boolean pageSelected) {
        this.pageSelected = pageSelected;
    }

    public CustomViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(CustomViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Hides the soft keyboard, points the current page's attach-top callback at this activity, and
     * refreshes the menu and group count unless the first load is still marked as running.
     */
    @Override
    public void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dragTopLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        bindFragmentListener();
        // Re-read on every resume until the tab list loads; after that the interestId taken from
        // the search response stays (the intent may carry none, or 0).
        srpId = getIntent().getStringExtra("srp_id");
        if (widgetList == null) {
            interestId = getIntent().getLongExtra("interest_id", 0);
        }
        // Recomputes the red point from the last menu reply. It is shown only when the at and
        // follow counts add up to more than 0, the user is a member (role above 0) and the user
        // type is not "0".
        if (menuInfo != null) {
            if (menuInfo.getAtCount() + menuInfo.getFollowMyCount() > 0 && role > 0 && !UserManager.getInstance().getUserType().equals("0")) {
                redPointView.setVisibility(View.VISIBLE);
            } else {
                redPointView.setVisibility(View.GONE);
            }
        }
        // dataLoading stays true from loadData until the first onPause, so the first resume after
        // onCreate does not send a second menu request. Later resumes always refresh.
        if (!dataLoading) {
            requestCircleMenu();
        }
    }

    /**
     * Called by the visible fragment's attach-top listener. It forwards the fragment's attach
     * state to the drag panel through setAttachedTop.
     */
    public void onEvent(boolean attach) {
        dragTopLayout.setAttachedTop(attach);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A local-menu response that arrives after leaving the screen still starts the tab search
        // while no tabs are built.
        dataLoading = false;
    }

    /**
     * Reads the intent extras. With no keyword, srp id, interest name or from, nothing can be
     * loaded: the page opens MainActivity when a token exists and then finishes. Otherwise it sets
     * the collapsed title and calls loadData, unless the shortcut path returns first.
     */
    public void initData() {
        navList = new ArrayList<NavigationBar>();
        subscribeDao = new LocalSubscriptionStore();
        srpId = getIntent().getStringExtra("srp_id");
        keyword = getIntent().getStringExtra("keyword");
        keyword = StringUtils.isNotEmpty(keyword) ? keyword.replaceAll("\u00A0", " ") : "";
        interestName = getIntent().getStringExtra("interest_name");
        from = getIntent().getStringExtra("from");
        title = getIntent().getStringExtra("title");
        md5 = getIntent().getStringExtra("md5");
        interestId = getIntent().getLongExtra("interest_id", 0);

        if (StringUtils.isEmpty(keyword) && StringUtils.isEmpty(srpId) && StringUtils.isEmpty(interestName) && StringUtils.isEmpty(from)) {
            if (StringUtils.isNotEmpty(UserManager.getInstance().getToken())) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        } else {
            if ("shortcut".equals(from)) {
                // 快捷方式
                boolean needReturn = false;
                if (StringUtils.isNotEmpty(UserManager.getInstance().getToken())) {
                    // When the app is not running, the shortcut info (srp id, keyword, interest
                    // name as title, type interestmain) is passed to the main class, and this page
                    // finishes without loading.
                    if (!MainApplication.getInstance().isRunning()) {
                        Intent intent = new Intent(this, ActivityRouter.getMainClass());
                        intent.putExtra("from", "shortcut");
                        ShortcutInfo shortcutInfo = new ShortcutInfo();
                        shortcutInfo.setSrpId(srpId);
                        shortcutInfo.setKeyword(keyword);
                        shortcutInfo.setTitle(interestName);
                        shortcutInfo.setType("interestmain");
                        intent.putExtra("shortcut_info", shortcutInfo);
                        startActivity(intent);
                        finish();

                        needReturn = true;
                    }
                } else {
                    // Without a token, a shortcut launch returns here. Nothing is loaded and this
                    // method does not finish the activity.
                    needReturn = true;
                }
                if (needReturn) {
                    return;
                }
            }
            // interestName takes priority for the collapsed title. Because keyword is never null
            // after the replacement above, the else branch always runs when interestName is null.
            if (interestName != null) {
                circleNameView.setText(interestName);
            } else if (keyword != null) {
                circleNameView.setText(keyword);
            }
            loadData();
        }
    }

    /**
     * True from loadData until onPause, a role change reported by a fragment, or a successful
     * subscribe. It gates the menu request in onResume and the tab search in the local-menu reply.
     */
    boolean dataLoading;

    /**
     * Sends the group-count and index requests. It is also the retry action of the loading state
     * view.
     */
    private void loadData() {
        CircleGroupCountRequest.send(GET_GROUPCOUNT, this, srpId, UserManager
                .getInstance().getToken());
        CircleIndexRequest.send(this, UserManager.getInstance().getToken(), srpId);
        dataLoading = true;
    }

    public void bindEvent() {
        backButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        postButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        logoView.setOnClickListener(this);
        eliteView.setOnClickListener(this);

        // A retry from the error view repeats the whole first load, including setting dataLoading
        // again.
        loadingStateView.setRefreshListener(new LoadingStateView.RefreshListener() {
            @Override
            public void clickRefresh() {
                loadData();
            }
        });

        dragTopLayout.setPanelListener(new DragTopLayout.PanelStateListener() {
            @Override
            public void onPanelStateChanged(PanelState arg) {
                // Expanded: the panel is attached to the top and the collapsed title hides.
                // Collapsed only updates the flags. Any other state also clears pageSelected and
                // shows the collapsed title.
                if (arg == PanelState.EXPANDED) {
                    dragTopLayout.setAttachedTop(true);
                    panelExpanded = true;
                    panelCollapsed = false;
                    circleNameView.setVisibility(View.GONE);
                } else if (arg == PanelState.COLLAPSED) {
                    panelExpanded = false;
                    panelCollapsed = true;
                } else {
                    setPageSelected(false);
                    panelExpanded = false;
                    panelCollapsed = true;
                    circleNameView.setVisibility(View.VISIBLE);
                }
                // The listener is rebound only once tabs exist. Before that, getCurrentFragment
                // returns null.
                if (fragments != null && fragments.size() > 0) {
                    bindFragmentListener();
                }
            }

            // Pull-to-refresh acts only when the current page is a CommunityFragment. With no
            // network, the progress bar and refresh indicator are reset and a toast is shown.
            // Otherwise the menu and group count are requested again and the fragment reloads and
            // refreshes its list.
            @Override
            public void onRefresh() {
                SRPFragment currentFragment = getCurrentFragment();
                if (currentFragment != null) {

                    if (currentFragment instanceof CommunityFragment) {
                        CommunityFragment f = (CommunityFragment) currentFragment;
                        refreshProgressBar.setVisibility(View.VISIBLE);
                        if (!RequestManager.getInstance().isNetworkAvailable(InCommunityActivity.this)) {
                            refreshProgressBar.setVisibility(View.GONE);
                            dragTopLayout.setRefreshing(false);
                            ToastHelper.makeText(InCommunityActivity.this, "网络不可用", 500);
                            ToastHelper.show();
                            return;
                        }
                        if (f != null) {
                            requestCircleMenu();
                            f.reloadData(true);
                            dragTopLayout.setRefreshing(true);
                            f.refreshList();
                        }
                    }
                    if (fragments != null && fragments.size() > 0) {
                        bindFragmentListener();
                    }
                }
            }
        });
        // This listener is assigned to the tab strip's public field. Selecting a tab moves the
        // pager, then sets attach-top to true when the panel is expanded and to the list's own top
        // state when it is collapsed. If both conditions hold, the second call runs last and wins.
        tabStrip.pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                setPageSelected(true);
                viewPager.setCurrentItem(i);
                SRPFragment currentFragment = tabAdapter.getFragment(i);
                boolean attach = false;
                if (currentFragment instanceof CommunityFragment) {
                    attach = ScrollUtils.isAttached(((CommunityFragment) currentFragment).getListView());
                }
                if (panelExpanded || dragTopLayout.getState() == PanelState.EXPANDED) {
                    dragTopLayout.setAttachedTop(true);
                }
                if (panelCollapsed || dragTopLayout.getState() == PanelState.COLLAPSED) {
                    dragTopLayout.setAttachedTop(attach);
                }
                bindFragmentListener();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };

        // Swiping back past the first page closes the activity in the same way as the back button.
        viewPager.setOnFirstPageBackListener(new ViewPagerWithTips.OnFirstPageBackListener() {
            @Override
            public void onBack() {
                onBackPressClick(null);
            }
        });
        // The last-page toast appears only when there is more than one tab.
        viewPager.setOnLastPageListener(new ViewPagerWithTips.OnLastPageListener() {
            @Override
            public void onLastPage() {
                if (tabAdapter.getCount() > 1) {
                    ToastHelper.makeText(InCommunityActivity.this, "已经到最后一页", 500);
                    ToastHelper.show();
                }
            }
        });
    }

    /**
     * Sends the index request with id GET_CIRCLE_MENU_SUCCESS, whose reply refreshes the header
     * and role without starting the tab search, plus a group-count request.
     */
    private void requestCircleMenu() {
        CircleIndexRequest request = new CircleIndexRequest(GET_CIRCLE_MENU_SUCCESS,
                this);
        request.setParams(UserManager.getInstance().getToken(), srpId);
        RequestManager.getInstance().addRequest(request);
        CircleGroupCountRequest.send(GET_GROUPCOUNT, this, srpId, UserManager.getInstance().getToken());
    }

    /**
     * Points the current page's attach-top callback at onEvent, so the drag panel follows
     * whichever fragment is visible now. It is called again after each page or panel change.
     */
    private void bindFragmentListener() {
        SRPFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment instanceof CommunityFragment) {
            ((CommunityFragment) currentFragment).setAttachTopListener(new CommunityFragment.OnAttachTopListener() {
                @Override
                public void onAttachChanged(boolean attach) {
                    InCommunityActivity.this.onEvent(attach);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressClick(null);
    }

    /**
     * Finishes with the right-slide animation. The back key, the back button and a back swipe on
     * the first page all end up here.
     */
    @Override
    public void onBackPressClick(View view) {
        finish();
        this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Returns null instead of throwing while no fragments are set or the pager index has no
     * fragment.
     */
    public SRPFragment getCurrentFragment() {
        SRPFragment f = null;
        try {
            f = tabAdapter.getFragment(viewPager.getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the image viewer with the circle logo, or with an empty list when there is no
            // menu reply or no logo.
            case R.id.iv_community_logo:
                List<String> list = new ArrayList<String>();
                String image = menuInfo != null ? menuInfo.getInterestLogo() : null;
                if (!StringUtils.isEmpty(image)) {
                    list.add(image);
                }
                NavigationUtils.showImages(this, list);
                break;
            case R.id.circle_index_back_imgBtn:
                onBackPressed();
                break;
            case R.id.circle_index_menu_imgBtn:
                // Role -1 only shows a wait toast. Role 0 or more shows the popup for a logged-in
                // user, or the same toast while no popup has been built yet. A user who is not
                // logged in goes to login with request code 900, which onActivityResult handles by
                // setting role back to -1.
                if (role == -1) {
                    Toast.makeText(this,
                            "服务器又贪玩了，您的个人信息还未返回，请稍等...", Toast.LENGTH_SHORT)
                            .show();
                }
                if (role >= 0) {
                    if (UserManager.getInstance().getUser() != null) {
                        if (menuPopup == null) {
                            Toast.makeText(this,
                                    "服务器又贪玩了，您的个人信息还未返回，请稍等...",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        menuPopup.setRole(role);
                        menuPopup.setType(1);
                        // The popup's vertical offset is 48 dp in pixels plus the status bar
                        // height, minus space_10. For example, 96 px + 50 px - 20 px gives 126 px.
                        int offsetY = DensityUtils.dip2px(this, 48);
                        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
                        offsetY = offsetY + statusBarHeight
                                - getResources().getDimensionPixelOffset(
                                R.dimen.space_10);
                        menuPopup.show(menuButton, offsetY);
                        menuButton.setImageResource(R.drawable.title_bar_menu_selector);
                    } else {
                        NavigationUtils.gotoLogin(this, 900);
                    }
                }
                MobclickAgent.onEvent(this, "circle_menu_click");
                break;
            case R.id.tv_elite:
                EssenceActivity.invoke(this, srpId, navType, interestId);
                break;
            case R.id.ib_detail_join:
                // 关注 & 取消关注
                joinButton.setClickable(false);
                if (subscribed) {
                    CircleQuitRequest.send(UPDATA_QUIT_CIRCLE, this,
                            interestId, UserManager.getInstance().getToken(), "circleindex.subscribe.group");

                } else {
                    if( menuInfo != null ) {
                        requestSubscribe(UserManager.getInstance().getToken(), menuInfo.getInterestId() + "");
                    }
                }
                break;
            case R.id.ib_detail_post:
                // 发帖

                if( ! NavigationUtils.isLoggedIn()){
                    NavigationUtils.gotoLogin(this, 900);
                    break;
                }
                // 获取成员信息(用户在圈子里享有的权限).
                if (role == 0) {
                    // 用户还不是成员.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("您还不是该圈的成员，是否立即加入？")
                            .setCancelable(false)
                            .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if( menuInfo != null ) {
                                        requestSubscribe(UserManager.getInstance().getToken(), menuInfo.getInterestId() + "");
                                    }
                                }
                            })
                            .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {}
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (1 == banTalk) {
                    ToastHelper.makeText(this, "您已被禁言",0);
                    ToastHelper.show();
                } else {
                    if (menuInfo != null) {
                        // For example: postedRight 1 publishes for any member; postedRight 2 with
                        // role 1 publishes; postedRight 2 with role 2 opens the dialog;
                        // postedRight 0 also opens the dialog.
                        if (postedRight == 1
                                || (postedRight == 2 && 1 == role)) {
                            AppUtils.startPublish(this, null,
                                    menuInfo.getInterestId(), srpId,keyword, 1, nickName);
                        } else if ((postedRight == 2 && 1 != role)
                                || (postedRight != 1 && postedRight != 2)) {
                            new ConfirmDialog(this,R.layout.ydy_circleonlyadmin_dialog,new ConfirmDialog.DialogCallback() {
                                                @Override
                                                public void onSure() {
                                            }

                                            @Override
                                            public void onCancel() {
                                            }

                                            @Override
                                            public void onViewInit(final Dialog dialog) {
                                                TextView txv = (TextView) dialog.findViewById(R.id.txv_dialog_title);
                                                txv.setHorizontallyScrolling(true);
                                                txv.setMovementMethod(new ScrollingMovementMethod());
                                                txv.setFocusable(true);
                                                txv.setFocusableInTouchMode(true);
                                                if (postedRight == 2 && 1 != role) {
                                                    txv.setText(R.string.ydy_cricle_admin_posted_hint);
                                                }else if (postedRight == 1 || postedRight == 2) {
                                                    txv.setText(R.string.ydy_cricle_posted_hint);
                                                }
                                                        /*取消*/
                                                TextView txvgiftCancel = (TextView) dialog.findViewById(R.id.txv_cancel);
                                                txvgiftCancel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                        /*确认*/
                                                TextView txvgiftCommit = (TextView) dialog.findViewById(R.id.txv_commit);
                                                txvgiftCommit.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                            }
                                        }
                            ).show();
                        }
                    } else {
                        Toast.makeText(
                                this,
                                "服务器又贪玩了，您的个人信息还未返回，请稍等...",
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                }
                break;
            default:
                break;
        }
    }
    /**
     * Queues a subscribe request whose reply returns as SAVE_RECOMENT_CIRCLES_SUCCESS and whose
     * failure is handled in onHttpError.
     */
    final void requestSubscribe( final String token, final String interst_id) {
        final SubscribeRequest req = new SubscribeRequest( SAVE_RECOMENT_CIRCLES_SUCCESS, this);
        req.setParams( token, interst_id, "circleindex.subscribe.group");
        RequestManager.getInstance().addRequest(req);
    }

    /**
     * The base class handles the reply first; this method then dispatches on the request id.
     */
    @Override
    public void onHttpResponse(HttpRequest httpRequest) {
        super.onHttpResponse(httpRequest);
        switch (httpRequest.getRequestId()) {
            // On subscribe success, a refresh_ball_from_cache broadcast is sent and 1 is stored as
            // the user's community refresh time. Long.parseLong throws when the user id is not
            // numeric.
            case SAVE_RECOMENT_CIRCLES_SUCCESS:
                Intent intentGotoBall1 = new Intent();
                intentGotoBall1.setAction("refresh_ball_from_cache");
                broadcaster.sendBroadcast(intentGotoBall1);
                CommonPrefs.getInstance().putLong(Long.parseLong(UserManager.getInstance().getUserId()), "community_last_refresh_time", 1L);
                saveRecomentCirclesSuccess((HttpResponse) httpRequest.getResponse());
                break;
            case CIRCLE_SEARCH_RESULT_SUCCESS:
                searchResultSuccess((CWidgetSecondList) httpRequest.getResponse());
                break;
            case GET_CIRCLE_MENU_SUCCESS:
                JsonObject jsonObject = ((HttpResponse) httpRequest.getResponse()).getBody();
                // A menu refresh replaces menuInfo. It updates the header and role, but it never
                // starts the tab search.
                menuInfo = new Gson().fromJson(jsonObject, new TypeToken<CircleIndexMenuInfo>() {
                }.getType());
                updateHeader();
                applyMenuInfo(menuInfo);
                break;
            case GET_GROUPCOUNT:
                int groupSize = ((HttpResponse) httpRequest.getResponse()).getBody()
                        .get(CIRCLEGROUPCOUNT_NAME).getAsInt();
                break;
            case UPDATA_QUIT_CIRCLE:
                // The quit reply sends the same cache-refresh broadcast and stores the same
                // refresh time as a subscribe before the page is updated.
                Intent intentGotoBall = new Intent();
                intentGotoBall
                        .setAction("refresh_ball_from_cache");
                broadcaster.sendBroadcast(intentGotoBall);
                CommonPrefs.getInstance().putLong(Long.parseLong(UserManager.getInstance().getUserId()), "community_last_refresh_time", 1L);
                updateQuitCricleSuccess((HttpResponse) httpRequest.getResponse());
                break;
            case GET_CIRCLE_MENU_LOCALAL_SUCCESS:
                getCircleMenuSuccess((HttpResponse) httpRequest.getResponse());
                // Tabs are only built from this response, once the menu parsed: while the initial
                // load is still marked as running, or while no tabs are built yet.
                if (menuInfo != null && (dataLoading || fragments.isEmpty())) {
                    CircleSearchRequest.send(CIRCLE_SEARCH_RESULT_SUCCESS, this,
                            keyword, srpId, null, "1", 2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the tabs from the search reply. A reply with no navigation bars shows the no-data
     * state. Otherwise the tab strip hides when isShowMenu is false, interestId is taken from the
     * reply and set on every bar, and one CommunityFragment per bar is built and bound to the
     * adapter, pager and strip.
     */
    public void searchResultSuccess(CWidgetSecondList response) {
        if (response != null && response.getNav() != null
                && response.getNav().size() > 0) {
            if (!response.isShowMenu()) {
                try {
                    slidingTabParent.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
            widgetList = response;
            interestId = response.getInterestId();
            CircleUtils.init(this);

            List<NavigationBar> navigationBars = response.getNav();
            for (NavigationBar nav : navigationBars) {
                nav.setInterest_id(interestId);
            }

            // The reply already has at least one bar (checked above), so navType becomes 1 here.
            if (navigationBars != null && navigationBars.size() > 0) {
                navType = 1;
            } else {
                navType = 2;
            }
            navList = navigationBars;
            if (ListUtils.isEmpty(navigationBars)) {
                loadingStateView.showError();
                joinButton.setVisibility(View.GONE);
            } else {
                // Clearing the shared lists also empties the adapter's view, because the adapter
                // holds the same list objects.
                fragments.clear();
                titles.clear();

                for (int i = 0; i < navigationBars.size(); i++) {
                    NavigationBar nav = navigationBars.get(i);
                    // communityFragment ends up holding the last fragment built. applyMenuInfo
                    // passes banTalk only to that one.
                    communityFragment = new CommunityFragment(InCommunityActivity.this);
                    Bundle bundle = new Bundle();
                    bundle.putString("srp_id", srpId);
                    bundle.putLong("interest_id", interestId);
                    bundle.putString("tag_id", nav.getTag_id());
                    bundle.putString("keyword", keyword);
                    bundle.putString("nickName", nickName);

                    communityFragment.setArguments(bundle);
                    // When a fragment reports a role change, the user is treated as a member (role
                    // 2) and the index is requested again. dataLoading is cleared after sending,
                    // so that reply's local-menu path does not rebuild tabs that already exist.
                    communityFragment.setRoleChangeListener(new Callback() {
                        @Override
                        public void onCallback(Object obj) {
                            role = 2;


                            CircleIndexRequest.send(
                                    InCommunityActivity.this, UserManager.getInstance()
                                            .getToken(), srpId);
                            dataLoading = false;
                        }

                    });
                    fragments.add(communityFragment);
                    titles.add(navigationBars.get(i).title());
                }
                // getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes the pager
                // ask for every page's position again.
                if (fragments.size() > 0) {
                    tabAdapter.setFragments(fragments);
                    tabAdapter.setTitles(titles);
                    tabAdapter.notifyDataSetChanged();
                    viewPager.setAdapter(tabAdapter);
                    tabStrip.setViewPager(viewPager);
                    viewPager.setCurrentItem(0);
                }


                // After tab 0 is selected, the pager moves to the last bar whose md5 equals the
                // intent's md5. Without an md5 extra, equals(null) is false and the pager stays on
                // tab 0.
                for (int i = 0; i < navigationBars.size(); i++) {
                    if (navigationBars.get(i).md5().equals(md5)) {
                        viewPager.setCurrentItem(i);
                    }
                }

                joinButton.setVisibility(View.VISIBLE);
            }
            loadingStateView.hideView();
            contentViewLayout.setVisibility(View.VISIBLE);
            // Rebinds only when no tab selection has happened yet, because onPageSelected already
            // binds on every selection.
            if (isPageSelected() == false) {
                bindFragmentListener();
            }
            // The tracked label joins the id and name with a dot; for example, interest 42 named
            // Foo gives "42.Foo".
            EventTracker.trackCircleEnter(InCommunityActivity.this, interestId + "." + interestName, "");
        } else {
            loadingStateView.showNoData();
        }
    }

    @Override
    public void onHttpError(HttpRequest httpRequest) {
        switch (httpRequest.getRequestId()) {
            case SAVE_RECOMENT_CIRCLES_SUCCESS:
                joinButton.setClickable(true);
                // Error type 0 gets the save-failed toast; any other type gets the network-error
                // toast. Both re-enable the join button.
                if (httpRequest.getError().getType() == 0) {
                    AppUtils.showToast(this, R.string.cricle_manage_save_circle_failed);
                } else {
                    AppUtils.showToast(this, R.string.networkerror);
                }
                break;
            case UPDATA_QUIT_CIRCLE:
                joinButton.setClickable(true);
                AppUtils.showToast(this, R.string.cricle_manage_upload_quit_failed);
                break;
            // Failures of these requests are ignored: a failed menu or group-count refresh (resume,
            // pull) leaves the loaded page as it is. Any other failed request shows the error state
            // and hides the join button.
            case 10021:
            case ACTION_REPROT_SUBSCRIBERS:
            case GET_CIRCLE_MENU_SUCCESS:
            case GET_GROUPCOUNT:
                break;
            default:
                loadingStateView.showError();
                joinButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only state 1 counts as joined; any other state just re-enables the button.
     */
    public void saveRecomentCirclesSuccess(HttpResponse response) {
        joinButton.setClickable(true);
        int state = response.getBody().get("state").getAsInt();

        if (state == 1) {
            SharedPrefs.getInstance();
            SharedPrefs.putBoolean("update", true);
            SharedPrefs.getInstance();
            SharedPrefs.addSrpId(srpId);
            Toast.makeText(this, "订阅成功", Toast.LENGTH_SHORT).show();
            // Switches the button to its unsubscribe look and sets role to 2 before a menu reply
            // confirms the membership.
            joinButton.setImageResource(R.drawable.srp_no_subscribe_selector);
            subscribed = true;

            MobclickAgent.onEvent(this, "subscribe_add_circle_click");
            AnonymousHelper.cacheAnonymousImage(image, interestId + "");
            menuButton.setImageResource(R.drawable.title_bar_menu_selector);
            role = 2;
            CircleIndexRequest.send(this, UserManager.getInstance().getToken(),
                    srpId);
            // Cleared after sending so this refresh cannot start another tab search, once tabs are
            // built, if its reply comes back as a local-menu success.
            dataLoading = false;

            // Adds the circle to the local subscription store as type 0. menuInfo is non-null here
            // because both subscribe call sites check it before sending.
            SuberedItemInfo itemInfo = new SuberedItemInfo();
            itemInfo.setId(interestId);
            itemInfo.setTitle(keyword);
            itemInfo.setCategory("interest");
            itemInfo.setSrpId(srpId);
            itemInfo.setImage(menuInfo.getInterestLogo());
            itemInfo.setKeyword(keyword);
            itemInfo.setType("0");
            subscribeDao.add(itemInfo);

            RequestManager.getInstance().notifyTask("3");

            // Result 1 marks a subscribe in both the activity result and the local broadcast.
            sendResult(1, interestId, srpId);
        }
    }

    /**
     * A result of 500 or 501 shows a failure toast. Any other value counts as a successful quit,
     * which re-enables the button, resets role to 0 and removes the circle from the local store.
     */
    public void updateQuitCricleSuccess(HttpResponse response) {
        int result = response.getBody().get(CIRCLEGROUPCOUNT_RESULT).getAsInt();
        if (result == 500) {
            ToastHelper.makeText(this,R.string.subscibe_delete_fail,1);
            ToastHelper.show();
        } else if (result == 501) {
            ToastHelper.makeText(InCommunityActivity.this, R.string.cricle_admin_no_quit_setting_text, 1);
            ToastHelper.show();
        } else {
            RequestManager.getInstance().notifyTask("16");
            joinButton.setClickable(true);
            joinButton.setImageResource(R.drawable.srp_subscribe_selector);
            subscribed = false;

            EventTracker.trackCircleQuit(InCommunityActivity.this, interestId + "." + interestName, "");
            AppUtils.showToast(this,
                    R.string.cricle_manage_upload_quit_success);
            SharedPrefs.getInstance();
            SharedPrefs.putBoolean("update", true);
            AnonymousHelper.cacheAnonymousImage(UserManager.getInstance().getImage(), interestId + "");
            role = 0;
            redPointView.setVisibility(View.GONE);
            // A private circle closes the page and removes a type 1 store item. A public circle
            // stays open and removes a type 0 item. Both items are matched by title, category, srp
            // id and keyword.
            if (isPrivate) {
                finish(); // 如果是私有圈,退出时就finish掉圈主页
                SuberedItemInfo itemInfo = new SuberedItemInfo();
                itemInfo.setTitle(keyword);
                itemInfo.setCategory("interest");
                itemInfo.setSrpId(srpId);
                itemInfo.setKeyword(keyword);
                itemInfo.setType("1");
                subscribeDao.removeItem(itemInfo);
            } else {
                SuberedItemInfo itemInfo = new SuberedItemInfo();
                itemInfo.setTitle(keyword);
                itemInfo.setCategory("interest");
                itemInfo.setSrpId(srpId);
                itemInfo.setKeyword(keyword);
                itemInfo.setType("0");
                subscribeDao.removeItem(itemInfo);
            }
            sendResult(2, interestId, srpId);
        }
    }

    /**
     * Sets activity result 901 with the result and the interest id as a string. It also broadcasts
     * the subscription status locally, where 1 stays 1 and 2 becomes 0. For example, quitting
     * interest 42 puts result=2 and interest_id "42" in the result, and result=0 with the srp id
     * in the broadcast.
     */
    private void sendResult(int result, long interestId, String srpId) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", result);
        resultIntent.putExtra("interest_id", String.valueOf(interestId));
        setResult(901, resultIntent);
        int resultNew = result;
        if (result == 2) {
            resultNew = 0;
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent();
        intent.setAction("com.veldania.souyue.sub.status");
        intent.putExtra("result", resultNew);
        intent.putExtra("srp_id", srpId);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Parses the reply and copies the srp id and keyword into it. It then fills the circle name,
     * preloads the background and logo images, shows the logo, and runs the same header and role
     * updates as a menu refresh.
     */
    public void getCircleMenuSuccess(HttpResponse response) {

        JsonObject jsonObject = response.getBody();
        menuInfo = new Gson().fromJson(jsonObject,
                new TypeToken<CircleIndexMenuInfo>() {
                }.getType());
        menuInfo.setSrpId(srpId);
        menuInfo.setKeyword(keyword);
        // The reply's name replaces the intent's name when either the name or the keyword was
        // missing, and it also feeds the community name line.
        if (StringUtils.isEmpty(interestName) || StringUtils.isEmpty(keyword)) {
            interestName = menuInfo.getInterestName();
            circleNameView.setText(interestName);
        }
        communityNameView.setText(getString(R.string.community_name, interestName));
        logo = menuInfo.getInterestLogo();
        String bgImgUrl = menuInfo.getBgImage();
        // An empty background URL falls back to the logo URL.
        if (TextUtils.isEmpty(bgImgUrl)) {
            bgImgUrl = logo;
        }
        String logoUrl = logo;
        if (bgImgUrl != null) {
            ImageLoader.getInstance().loadImage(bgImgUrl, options, null);
        }
        ImageLoader.getInstance().loadImage(logoUrl, options, null);
        ImageLoaderHelper.loader.displayImage(logoUrl, logoView, ImageLoaderHelper.logoOptions);
        updateHeader();
        applyMenuInfo(menuInfo);
    }

    /**
     * Builds a new menu popup from the current menuInfo on every call, so the popup reflects the
     * latest reply. Dismissing the popup restores the menu icon.
     */
    private void updateHeader() {
        menuPopup = new CircleMenuPopup(this, menuInfo, this, 1);
        menuPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuButton.setImageResource(R.drawable.title_bar_menu_selector);
            }
        });
        // The red point shows the at count plus the follow count, capped at "99". For example, 5
        // shows "5" and 120 shows "99". For user type "0" the point stays hidden.
        long msgCount = menuInfo.getAtCount() + menuInfo.getFollowMyCount();
        if (msgCount > 0 && !UserManager.getInstance().getUserType().equals("0")) {
            redPointView.setVisibility(View.VISIBLE);
            redPointView.setText(String.valueOf(msgCount));
            if (msgCount > 99) {
                redPointView.setText("99");
            }
        } else {
            redPointView.setVisibility(View.GONE);
        }

        if (menuInfo.getMemberCount() > 10000) {
            double d2 = menuInfo.getMemberCount() / 10000.0;
            new DecimalFormat("0.0");
        }
        if (menuInfo.getEssenceCount() > 10000) {
            double d1 = menuInfo.getEssenceCount() / 10000.0;
            new DecimalFormat("0.0");
        }
        // Counts above 10000 are shown in units of ten thousand with one decimal place. For
        // example, 12345 becomes 1.2345, which is formatted as "1.2" plus the unit. A count of
        // 10000 or less is shown as is.
        if (menuInfo.getPostCount() > 10000) {
            double d = menuInfo.getPostCount() / 10000.0;
            DecimalFormat df = new DecimalFormat("0.0");
            postNumView.setText(df.format(d) + "万");
        } else {
            postNumView.setText(menuInfo.getPostCount() + "");
        }
    }

    /**
     * Copies role, ban, privacy, posting right and image from the reply into fields and into
     * GlobalCircleState. Role 0 in a private circle closes the page and opens the circle home.
     * Otherwise the role sets the join button's look and subscribed.
     */
    private void applyMenuInfo(CircleIndexMenuInfo menuInfo) {
        nickName = menuInfo.getNickname();
        if (menuPopup != null) {
            menuPopup.setNickname(nickName);
        }
        role = menuInfo.getRole();
        banTalk = menuInfo.getIs_bantalk();
        isPrivate = menuInfo.is_private();
        postedRight = menuInfo.getPostedRight();
        image = menuInfo.getImage();
        // The anonymous image is cached per interest id. Before a tab search reply, that id is the
        // one from the intent.
        AnonymousHelper.cacheAnonymousImage(image, interestId + "");
        updateSubAdapterRole();
        if (role == 0) {
            if (isPrivate) {
                finish();
                // 非公开的圈子,当前用户被踢的时候需要回到入口
                NavigationUtils.toCircleHome(this, menuInfo.getInterestId(), 0);
                return;
            }
            redPointView.setVisibility(View.GONE);
            subscribed = false;
            joinButton.setImageResource(R.drawable.srp_subscribe_selector);
        } else {
            joinButton.setImageResource(R.drawable.srp_no_subscribe_selector);
            subscribed = true;
        }
        joinButton.setVisibility(View.VISIBLE);
        // Only the fragment most recently built in searchResultSuccess receives the ban state.
        // Before any tabs exist, this step is skipped.
        if (communityFragment != null) {
            communityFragment.setBanTalk(banTalk);
        }
    }

    /**
     * Copies role, banTalk, isPrivate and postedRight into the static GlobalCircleState. Call it
     * after changing any of these fields so the shared copy matches.
     */
    public void updateSubAdapterRole() {
        GlobalCircleState.role = role;
        GlobalCircleState.banTalk = banTalk;
        GlobalCircleState.isPrivate = isPrivate;
        GlobalCircleState.postedRight = postedRight;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to every tab fragment when a session is active or tabs exist. With
        // neither, the result is ignored.
        if (SessionState.isActive()||fragments.size()!=0){
            for (SRPFragment fragment : fragments) {
                fragment.onActivityResult(requestCode,resultCode,data);
            }
            if (resultCode == Activity.RESULT_OK) {
                // Request code 1001 with isQuit set: interestType 1 closes the page, and any quit
                // resets membership to role 0 and hides the red point.
                if (requestCode == 1001 && data != null) {
                    boolean isQuit = data.getBooleanExtra("isQuit", false);
                    int interestType = data.getIntExtra("interestType", 0);
                    if (isQuit && interestType == 1) {
                        finish();
                    }
                    if (isQuit) {
                        role = 0;
                        updateSubAdapterRole();
                        redPointView.setVisibility(View.GONE);
                    }
                }
                // Returning from the login started with code 900 sets role back to -1. The menu
                // button then waits for the next menu reply, which onResume requests because
                // dataLoading was cleared in onPause.
                if (requestCode == 900) {
                    role = -1;
                }
            }
        }

    }

    /**
     * Starts this page. from is added only when it is non-null and md5 only when it is non-empty,
     * so initData sees them as absent otherwise.
     */
    public static void invoke(Context context, String srpId, String keywords, String interestName, String from, String aTitle, String md5, long interestId) {
        Intent i = new Intent(context, InCommunityActivity.class);
        i.putExtra("srp_id", srpId);
        i.putExtra("keyword", keywords);
        i.putExtra("interest_name", interestName);
        i.putExtra("title", aTitle);
        i.putExtra("interest_id", interestId);
        if (from != null) {
            i.putExtra("from", from);
        }
        if (StringUtils.isNotEmpty(md5)) {
            i.putExtra("md5", md5);
        }
        context.startActivity(i);
    }

    /**
     * Starts the page without extras. initData then finds no keyword, srp id, name or from, opens
     * MainActivity when a token exists, and finishes.
     */
    public static void invoke(Context context) {
        Intent i = new Intent(context, InCommunityActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pager adapter over lists set from outside. getFragment, getCount and getPageTitle throw
     * NullPointerException until setFragments and setTitles have been called.
     */
    final class TabPagerAdapter extends FragmentPagerAdapter {

        private List<SRPFragment> fragments;
        private List<String> titles;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(List<SRPFragment> fragments) {
            this.fragments = fragments;
        }

        public void setTitles(List<String> titles) {
            this.titles = titles;
        }

        public SRPFragment getFragment(int position) {
            return fragments.get(position);
        }

        /**
         * Reports every page as no longer present, so each notifyDataSetChanged call re-places all
         * pages from the current lists.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }
    }
}
