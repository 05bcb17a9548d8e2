/*
 * Shows one circle's page inside a main-screen tab: the circle's srpId and keyword come from the
 * current tab's config, and requestCircleDetail then fetches the group count and circle index. The
 * index response fills menuInfo, the header views and the role flags. Because requestPending is
 * set, or because no tabs exist yet, it then requests the tab navigation (10020), whose result
 * builds one CommunityFragment per navigation bar into the ViewPager. A lighter path,
 * requestCircleMenu (10024), re-fetches menu info on resume, page change and pull-to-refresh and
 * reapplies it through refreshCircleViews and applyMenuInfo. Join and quit send requests 10005 and
 * 19015, and their handlers update the local subscription store, the activity result and a local
 * broadcast, while role, banTalk, isPrivate and postedRight are mirrored into GlobalCircleState.
 */
package com.veldania.souyue.activeshow.fragment;

import android.app.AlertDialog;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.umeng.analytics.MobclickAgent;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.activity.EssenceActivity;
import com.veldania.souyue.activeshow.activity.InCommunityActivity;
import com.veldania.souyue.activeshow.view.DragTopLayout;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.circle.model.CircleIndexMenuInfo;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.circle.view.CircleMenuPopup;
import com.veldania.souyue.circle.view.PagerSlidingTabStrip;
import com.veldania.souyue.common.utils.CommonPrefs;
import com.veldania.souyue.fragment.BaseTabFragment;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.module.CWidgetSecondList;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.ShortcutInfo;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.ToastHelper;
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
import com.veldania.souyue.ydypt.module.CloudingConfigBean;

import imageloader.ImageLoader;
import imageloader.ImageOptions;

import subscription.LocalSubscriptionStore;
import subscription.SubscribeDao;

import circlestate.GlobalCircleState;

import callback.Callback;

import stats.EventTracker;

import circlerequest.CircleGroupCountRequest;
import request.CircleIndexRequest;
import request.CircleQuitRequest;
import request.CircleSearchRequest;
import request.SubscribeRequest;

import http.HttpRequest;
import http.RequestManager;

import router.ActivityRouter;
import session.SessionState;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment acting as the circle tab. It is also the listener for its own HTTP requests, dispatched
 * by request id in onHttpResponse and onHttpError.
 */
public class CircleTabFragment extends BaseTabFragment implements View.OnClickListener {
    private LoadingStateView loadingStateView;
    public static final String activitySimpleName = InCommunityActivity.class.getSimpleName();
    /**
     * Shared by every instance; images are cached in memory only, and the header images are
     * preloaded with it.
     */
    public static ImageOptions imageOptions = new ImageOptions.ImageOptionsBuilder().cacheInMemory(true).cacheOnDisk(false).build();
    /**
     * Keyword with a space around each character. It is sent to the search request, the page
     * arguments and the subscription store; keyword keeps the unspaced form.
     */
    private String spacedKeyword;
    private String keyword;
    private String fromSource;
    private String titleText;
    private String md5Key;
    CustomViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private List<NavigationBar> navList;
    /**
     * Stays -1 until a navigation result arrives; it is passed on to EssenceActivity.
     */
    private int tabType = -1;
    /**
     * -1 means the server has not yet returned the user's role. 0 is a non-member, and 2 is set
     * right after joining. Posting rights compare the role against 1.
     */
    int role = -1;
    /**
     * When it equals 1, the post button only shows a toast.
     */
    private int banTalk = 0;
    private boolean subscribed = false;
    String srpId;
    private long interestId;
    private String nickName;
    boolean isPrivate;
    /**
     * 1 lets anyone post, and 2 lets only role 1 post. Any other value opens the admin-only
     * dialog.
     */
    private int postedRight;
    private String image;

    private LocalBroadcastManager broadcastManager;

    ArrayList<SRPFragment> fragments = new ArrayList<>();
    private CircleMenuPopup menuPopup;
    CircleIndexMenuInfo menuInfo;
    FragmentTabAdapter pagerAdapter;
    private CWidgetSecondList widgetList;
    /**
     * True from requestCircleDetail until pause, or until a join re-request clears it. While true,
     * the index response also requests the tab navigation, and onResume skips its menu refresh.
     */
    boolean requestPending;
    private LinearLayout contentViewLayout;
    private RelativeLayout titleLayout;
    private LinearLayout loadingLayout;
    private SubscribeDao subscriptionStore;
    ProgressBar progressBar;
    DragTopLayout dragTopLayout;
    private ImageButton backButton;
    private ImageButton joinButton;
    private ImageButton postButton;
    private ImageButton menuButton;
    private TextView redPointView;
    TextView circleNameView;
    private ImageView bgImageView;
    private ImageView logoView;
    private TextView nameView;
    private TextView postCountView;
    private TextView eliteView;
    private LinearLayout contentLayout;
    private LinearLayout topLayout;
    private String logoUrl;
    private List<String> tabTitles = new ArrayList<>();
    private CommunityFragment communityFragment;
    /**
     * Updated by the drag panel listener. The tab repeat-click handler reads these flags to choose
     * between refreshing, scrolling and expanding.
     */
    boolean panelExpanded = true;
    boolean panelCollapsed = false;
    private LinearLayout slidingTabParent;
    /**
     * Set when the user switches pages and cleared when the panel leaves the expanded and
     * collapsed states. While it is set, searchResultSuccess does not rebind the attach listener.
     */
    private boolean pageSelected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_in_community, null);
        backButton = (ImageButton) rootView.findViewById(R.id.circle_index_back_imgBtn);
        backButton.setVisibility(View.GONE);
        joinButton = (ImageButton) rootView.findViewById(R.id.ib_detail_join);
        menuButton = (ImageButton) rootView.findViewById(R.id.circle_index_menu_imgBtn);
        postButton = (ImageButton) rootView.findViewById(R.id.ib_detail_post);

        topLayout = (LinearLayout) rootView.findViewById(R.id.ll_top_view);
        circleNameView = (TextView) rootView.findViewById(R.id.circle_index_circlename_tv);
        circleNameView.setVisibility(View.GONE);
        bgImageView = (ImageView) rootView.findViewById(R.id.iv_community_bg);
        logoView = (ImageView) rootView.findViewById(R.id.iv_community_logo);
        redPointView = (TextView) rootView.findViewById(R.id.cicle_red_point);
        nameView = (TextView) rootView.findViewById(R.id.tv_community_name);
        postCountView = (TextView) rootView.findViewById(R.id.tv_post_num);
        slidingTabParent = (LinearLayout) rootView.findViewById(R.id.ll_slidingtab_parent);
        eliteView = (TextView) rootView.findViewById(R.id.tv_elite);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_data_loading);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        contentViewLayout = (LinearLayout) rootView.findViewById(R.id.ll_content_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.refresh_progressbar);
        progressBar.setVisibility(View.GONE);
        dragTopLayout = (DragTopLayout) rootView.findViewById(R.id.community_content);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.community_slidingtabstrip);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        viewPager = (CustomViewPager) rootView.findViewById(R.id.view_pager);

        tabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
        tabStrip.setIndicatorColorResource(R.color.pstrip_text_selected_color_red);
        // With zero indicator and underline heights, only the text colour marks the selected tab.
        tabStrip.setIndicatorHeight(0);
        tabStrip.setSelectedTextColorResource(R.color.pstrip_text_selected_color_red);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_16));
        tabStrip.setUnderlineHeight(0);

        loadingStateView = new LoadingStateView(getActivity(), loadingLayout);
        // The child fragment manager is used because the tab pages are nested inside this
        // fragment.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        // Content stays hidden until searchResultSuccess has built the tabs; until then the
        // loading layout is shown.
        contentViewLayout.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navList = new ArrayList<>();
        subscriptionStore = new LocalSubscriptionStore();
        MainActivity mainActivity = (MainActivity) getActivity();
        // The tab config is looked up by the main activity's current tab index and supplies the
        // circle's srpId and keyword.
        CloudingConfigBean.CloudingTab tab = MainApplication.getInstance().getTabBarConfigList().get(mainActivity.getCurrentTab());
        srpId = tab.getInterest_srpId();
        spacedKeyword = tab.getInterest_keyword();
        // puts a space before, between and after every character of the keyword
        spacedKeyword = StringUtils.isNotEmpty(spacedKeyword) ? spacedKeyword.replaceAll("", " ") : "";
        keyword = tab.getInterest_keyword();
        // The remaining inputs come from the host activity's intent; interestId defaults to 0 and
        // is later replaced by the search result.
        fromSource = getActivity().getIntent().getStringExtra("from");
        titleText = getActivity().getIntent().getStringExtra("title");
        md5Key = getActivity().getIntent().getStringExtra("");
        interestId = getActivity().getIntent().getLongExtra("interest_id", 0L);

        // With nothing identifying a circle, the host activity is finished. Logged-in users are
        // first sent to the main screen.
        if(StringUtils.isEmpty(spacedKeyword) && StringUtils.isEmpty(srpId) && StringUtils.isEmpty(keyword) && StringUtils.isEmpty(fromSource)) {
            if(StringUtils.isNotEmpty(UserManager.getInstance().getToken())) {
                startActivity(new Intent(getContext(), MainActivity.class));
            }
            getActivity().finish();
        } else {
            // a shortcut launch is either handed over to the main screen or dropped without loading the circle
            boolean shortcutHandled = false;
            if("shortcut".equals(fromSource)) {
                if(StringUtils.isNotEmpty(UserManager.getInstance().getToken())) {
                    // Only when the app is not already running is the launch rerouted through the
                    // main class, carrying a ShortcutInfo. A logged-in shortcut launch into a
                    // running app loads the circle normally.
                    if (!MainApplication.getInstance().isRunning()) {
                            Intent mainIntent = new Intent(getContext(), ActivityRouter.getMainClass());
                            mainIntent.putExtra("from", "shortcut");
                            ShortcutInfo info = new ShortcutInfo();
                            info.setSrpId(srpId);
                            info.setKeyword(spacedKeyword);
                            info.setTitle(keyword);
                            info.setType("interestmain");
                            mainIntent.putExtra("shortcut_info",info);
                            startActivity(mainIntent);
                            getActivity().finish();
                            shortcutHandled = true;
                    }
                } else {
                    // Without a login token, a shortcut launch loads nothing.
                    shortcutHandled = true;
                }
            }
            if(!shortcutHandled) {
                // The unspaced keyword is preferred for the collapsed title; the spaced one is the
                // fallback.
                if(keyword != null){
                    circleNameView.setText(keyword);
                }else{
                    if(spacedKeyword != null){
                        circleNameView.setText(spacedKeyword);
                    }
                }

                requestCircleDetail();
            }
        }

        // Click listeners are registered on every path, including the ones that finish the
        // activity.
        backButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        postButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        logoView.setOnClickListener(this);
        eliteView.setOnClickListener(this);

        loadingStateView.setRefreshListener(new LoadingStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Retrying from the error view repeats the full load, including the tab navigation
                // request.
                requestCircleDetail();
            }
        });
        dragTopLayout.setPanelListener(new DragTopLayout.PanelStateListener() {
            @Override
            public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
                // Expanded attaches the header and hides the collapsed title. The remaining
                // states, other than COLLAPSED, show the title and clear pageSelected.
                if (panelState == DragTopLayout.PanelState.EXPANDED) {
                    dragTopLayout.setAttachedTop(true);
                    panelExpanded = true;
                    panelCollapsed = false;
                    circleNameView.setVisibility(View.GONE);
                } else if (panelState == DragTopLayout.PanelState.COLLAPSED) {
                    panelExpanded = false;
                    panelCollapsed = true;
                }else{
                    setPageSelected(false);
                    panelExpanded = false;
                    panelCollapsed = true;
                    circleNameView.setVisibility(View.VISIBLE);
                }
                // Rebinds on every state change so the page currently shown drives the header
                // attachment.
                if (fragments != null & fragments.size() > 0) {
                    bindCommunityListener();
                }
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh acts only when the current page is a CommunityFragment.
                SRPFragment fragment = getCurrentFragment();
                if (fragment != null) {
                    if (fragment instanceof CommunityFragment) {
                        CommunityFragment communityFragment = (CommunityFragment) fragment;
                        progressBar.setVisibility(View.VISIBLE);
                        // When offline, the spinner and refresh state are reset before returning,
                        // so the panel does not stay in refreshing.
                        if (!RequestManager.getInstance().isNetworkAvailable(getContext())) {
                            progressBar.setVisibility(View.GONE);
                            dragTopLayout.setRefreshing(false);
                            ToastHelper.makeText(getContext(), "", 500);
                            ToastHelper.show();
                            return;
                        }
                        if (communityFragment != null) {
                            // Re-fetches menu info alongside the page's list, so counts and role
                            // are refreshed too.
                            requestCircleMenu();
                            communityFragment.reloadData(true);
                            dragTopLayout.setRefreshing(true);
                            communityFragment.refreshList();
                        }
                    }
                    if (fragments != null & fragments.size() > 0) {
                        bindCommunityListener();
                    }
                }
            }
        });
        tabStrip.tabRepeatClickListener = new PagerSlidingTabStrip.OnTabRepeatClickListener() {
            @Override
            public void onTabRepeatClick(int position) {
                // Only a repeat tap on the page already shown does anything.
                if (position != viewPager.getCurrentItem() || fragments == null || fragments.size() <= 0) {
                    return;
                }
                SRPFragment fragment = fragments.get(position);
                // With the panel expanded the list is simply refreshed. Otherwise scrollToTop is
                // tried first, and only when it returns false is the header re-attached or
                // expanded before refreshing.
                if (panelExpanded) {
                    fragment.refreshList();
                } else {
                    if (!fragment.scrollToTop()) {
                        if (!panelCollapsed) {
                            setDragTopAttached(true);
                        }else{
                            dragTopLayout.expand();
                        }
                        fragment.refreshList();
                    }
                }
            }
        };

        viewPager.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each page switch marks pageSelected and refreshes menu info.
                setPageSelected(true);
                requestCircleMenu();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewPager.setTouchListener(new CustomViewPager.TouchListener() {
            @Override
            public void onDown(MotionEvent ev) {
            }

            @Override
            public void onUp(MotionEvent ev) {
            }

            @Override
            public void onTwoTouch(MotionEvent ev) {
            }

            @Override
            public void onMove(MotionEvent ev) {
            }
        });
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public DragTopLayout getDragTopLayout() {
        return dragTopLayout;
    }

    /**
     * Checked by searchResultSuccess to decide whether to bind the attach listener.
     */
    public void setPageSelected(boolean pageSelected) {
        this.pageSelected = pageSelected;
    }
    @Override
    public void onResume() {
        super.onResume();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(dragTopLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        bindCommunityListener();
        if (menuInfo != null) {
            // The red point shows only when there are unread @ or follow counts, the role is above
            // 0, and the user type is not "0".
            if (menuInfo.getAtCount() + menuInfo.getFollowMyCount() > 0 && role > 0 && !UserManager.getInstance().getUserType().equals("0")) {
                redPointView.setVisibility(View.VISIBLE);
            } else {
                redPointView.setVisibility(View.GONE);
            }
        }
        // Skipped while a full load is pending, because requestCircleDetail has already requested
        // the index.
        if(!requestPending){
            requestCircleMenu();
        }
    }

    public void setDragTopAttached(boolean isAttach) {
        dragTopLayout.setAttachedTop(isAttach);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here so the next resume refreshes the menu. A later index response then requests
        // navigation only if no tabs exist.
        requestPending = false;
    }

    /**
     * Sends the group count (19002) and the index request. requestPending is set so the index
     * response continues to the tab navigation request.
     */
    final void requestCircleDetail() {
        CircleGroupCountRequest.send(19002, this, srpId, UserManager.getInstance().getToken());
        CircleIndexRequest.send(this, UserManager.getInstance().getToken(), srpId);
        requestPending = true;
    }

    /**
     * Uses id 10024, whose handler parses and reapplies menu info without touching the tabs; its
     * errors are ignored in onHttpError.
     */
    final void requestCircleMenu() {
        CircleIndexRequest request = new CircleIndexRequest(10024, this);
        request.setParams(UserManager.getInstance().getToken(), srpId);
        RequestManager.getInstance().addRequest(request);
        CircleGroupCountRequest.send(19002, this, srpId, UserManager.getInstance().getToken());
    }

    /**
     * Lets the current page's list tell the drag layout whether the header should stay attached.
     * Pages that are not CommunityFragment are left unbound.
     */
    final void bindCommunityListener(){
        SRPFragment fragment = getCurrentFragment();
        if(fragment != null && fragment instanceof CommunityFragment){
            CommunityFragment communityFragment = (CommunityFragment) fragment;
            communityFragment.setAttachTopListener(new CommunityFragment.OnAttachTopListener() {
                @Override
                public void onAttachChanged(boolean isAttach){
                    setDragTopAttached(isAttach);
                }
            });
        }
    }
    public void onBackPressClick(View v) {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Any exception yields null, for example before setFragments has run and the adapter's list is
     * still null. Callers must handle the null result.
     */
    public SRPFragment getCurrentFragment() {
        SRPFragment fragment = null;
        try {
            fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_index_back_imgBtn:
                getActivity().onBackPressed();
                break;
            case R.id.circle_index_menu_imgBtn:
                // A role of -1 only shows the waiting toast; the role >= 0 branch below is
                // skipped, and the click is still tracked.
                if (role == -1) {
                    Toast.makeText(getContext(), "服务器又贪玩了，您的个人信息还未返回，请稍等...", Toast.LENGTH_SHORT).show();
                }
                if (role >= 0) {
                    if (UserManager.getInstance().getUser() != null) {
                        if (menuPopup != null) {
                            menuPopup.setRole(role);
                            menuPopup.setType(1);
                            // The popup's vertical offset is a 48dp title bar plus the status bar
                            // height, minus the space_10 dimension.
                            int height = DensityUtils.dip2px(getContext(), 48f) + ScreenUtils.getStatusBarHeight(getActivity());
                            menuPopup.show(menuButton,height-getResources().getDimensionPixelOffset(R.dimen.space_10));
                            menuButton.setImageResource(R.drawable.title_bar_menu_selector);
                        } else {
                            Toast.makeText(getContext(), "服务器又贪玩了，您的个人信息还未返回，请稍等...", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } else {
                        // Request code 900 is handled in onActivityResult, which resets role to -1
                        // until the next index response.
                        NavigationUtils.gotoLogin(getActivity(), 900);
                    }
                }
                MobclickAgent.onEvent(getContext(), "circle_menu_click");
                break;
            case R.id.iv_community_logo:
                // Holds the logo URL only once menuInfo has loaded; the image viewer is opened
                // even when the list is empty.
                List<String> trustedDomain = new ArrayList<>();
                String logo_URL = menuInfo != null ? menuInfo.getInterestLogo() : null;
                if (!StringUtils.isEmpty(logo_URL)) {
                    trustedDomain.add(logo_URL);
                }
                NavigationUtils.showImages(getContext(), trustedDomain);
                break;
            case R.id.tv_elite:
                EssenceActivity.invoke(getContext(), srpId, tabType, interestId);
                break;
            case R.id.ib_detail_join:
                // The button stays disabled until the request's response or error handler
                // re-enables it.
                joinButton.setClickable(false);
                // A subscribed user sends a quit (19015); otherwise a subscribe (10005) is sent
                // with menuInfo's interest id.
                if (subscribed) {
                    CircleQuitRequest.send(19015, this, interestId, UserManager.getInstance().getToken(), "circleindex.subscribe.group");

                } else {
                    if (menuInfo != null) {
                        requestSubscribe(UserManager.getInstance().getToken(), "" + menuInfo.getInterestId());
                    }
                }
                break;
            case R.id.ib_detail_post:
                if (!NavigationUtils.isLoggedIn()) {
                    NavigationUtils.gotoLogin(getActivity(), 900);
                } else {
                    // Role 0 is offered joining through a dialog, which uses the interestId field
                    // rather than menuInfo's.
                    if (role == 0) {
                        new AlertDialog.Builder(getContext()).setMessage("您还不是该圈的成员，是否立即加入？")
                                .setCancelable(false)
                                .setPositiveButton("", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        requestSubscribe(
                                                UserManager.getInstance().getToken(),
                                                ""
                                                        + interestId);
                                    }
                                })
                                .setNegativeButton("", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create().show();

                    } else {
                        if (1 == banTalk) {
                            ToastHelper.makeText(getContext(), "", 0);
                            ToastHelper.show();
                            return;
                        }
                        if (menuInfo == null) {
                            Toast.makeText(getContext(), "服务器又贪玩了，您的个人信息还未返回，请稍等...", Toast.LENGTH_SHORT).show();
                        } else {
                            // For example, postedRight 2 with role 2 opens the admin-only dialog,
                            // while postedRight 1 publishes with any role.
                            if (postedRight == 1 || (postedRight == 2 && 1 == role) ) {
                                AppUtils.startPublish(getActivity(), null, menuInfo.getInterestId(), srpId, spacedKeyword, 1,nickName);
                            } else if ((postedRight == 2 && 1 != role) || (postedRight != 1 && postedRight != 2)) {
                                new ConfirmDialog(getContext(), R.layout.ydy_circleonlyadmin_dialog, new ConfirmDialog.CallBackDalog() {
                                    @Override
                                    public void Onclick(Object o) {
                                    }
                                }).show();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * The response arrives in onHttpResponse as 10005 and any failure in onHttpError.
     */
    final void requestSubscribe(String token, String interest_id) {
        SubscribeRequest req = new SubscribeRequest(10005, this);
        req.setParams(token, interest_id, "circleindex.subscribe.group");
        RequestManager.getInstance().addRequest(req);
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        // The base class handles the response first; each case then casts getResponse() to the
        // type that request produces.
        super.onHttpResponse(request);
        switch (request.getRequestId()) {
            // joined the circle
            case 10005:
                // Join and quit both broadcast a cache refresh and store 1 as the user's community
                // refresh time. Long.parseLong requires the user id to be numeric.
                Intent intentGotoBall1 = new Intent();
                intentGotoBall1.setAction("refresh_ball_from_cache");
                getContext().sendBroadcast(intentGotoBall1);
                CommonPrefs.getInstance().putLong(Long.parseLong(UserManager.getInstance().getUserId()), "community_last_refresh_time", 1L);
                saveRecomentCirclesSuccess((HttpResponse) request.getResponse());
                break;

            // left the circle
            case 19015:
                Intent intentGotoBall = new Intent();
                intentGotoBall.setAction("refresh_ball_from_cache");
                getContext().sendBroadcast(intentGotoBall);
                CommonPrefs.getInstance().putLong(Long.parseLong(UserManager.getInstance().getUserId()), "community_last_refresh_time", 1L);
                updateQuitCricleSuccess((HttpResponse) request.getResponse());
                break;

            // circle menu info, followed by the tab navigation request on the first load or while no tabs are built
            case 19001:
                getCircleMenuSuccess((HttpResponse) request.getResponse());
                if(menuInfo != null && (requestPending || fragments.isEmpty())){
                    CircleSearchRequest.send(10020, this, spacedKeyword, srpId, null, "1", 2);
                }
                break;

            case 10024:
                // Same parsing as getCircleMenuSuccess, but srpId and keyword are not stamped on
                // menuInfo, no images are loaded, and no tab search follows.
                HttpResponse data = (HttpResponse) request.getResponse();
                JsonObject json = data.getBody();
                Type type = new TypeToken<CircleIndexMenuInfo>() {
                }.getType();
                Gson gson = new Gson();
                menuInfo = gson.fromJson(json, type);
                refreshCircleViews();
                applyMenuInfo(menuInfo);
                break;

            case 10020:
                searchResultSuccess((CWidgetSecondList) request.getResponse());
                break;

            case 19002:
                HttpResponse response = (HttpResponse) request.getResponse();
                int count = response.getBody().get("group_count").getAsInt();

                break;
        }
    }

    public void searchResultSuccess(CWidgetSecondList obj) {
        // A missing or empty navigation list shows the no-data state and leaves the content
        // hidden.
        if (obj != null && obj.getNav() != null && obj.getNav().size() > 0) {
            // The tab strip is hidden when the result says no menu should be shown.
            if (!obj.isShowMenu()) {
                try {
                    slidingTabParent.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }

            widgetList = obj;
            // interestId is replaced by the result's value, and every bar is tagged with it.
            interestId = obj.getInterestId();
            CircleUtils.init(getContext());
            List<NavigationBar> list = obj.getNav();
            for (NavigationBar bar : list) {
                bar.setInterest_id(interestId);
            }
            if (list != null && list.size() > 0) {
                tabType = 1;
            } else {
                tabType = 2;
            }

            navList = list;
            if (ListUtils.isEmpty(list)) {
                loadingStateView.showError();
                joinButton.setVisibility(View.GONE);
            } else {
                // Pages and titles are rebuilt from scratch. The adapter holds this same list
                // object, so clearing it also empties the adapter until it is refilled.
                fragments.clear();
                tabTitles.clear();
                for (int i = 0; i < list.size(); i++) {
                    NavigationBar bar = list.get(i);
                    // Each page gets srpId, interest id, its bar's tag id, the spaced keyword and
                    // the nickname. The communityFragment field ends up pointing at the last page
                    // created.
                    communityFragment = new CommunityFragment(this);
                    Bundle fragementBundle = new Bundle();
                    fragementBundle.putString("", srpId);
                    fragementBundle.putLong("interest_id", interestId);
                    fragementBundle.putString("tag_id", bar.getTag_id());
                    fragementBundle.putString("keyword", spacedKeyword);
                    fragementBundle.putString("nickName", nickName);
                    communityFragment.setArguments(fragementBundle);
                    // When a page reports a role change, the user counts as joined (2) and the
                    // index is re-fetched. With requestPending cleared and tabs present, that
                    // response does not rebuild the tabs.
                    communityFragment.setRoleChangeListener(new Callback() {
                        @Override
                        public void onCallback(Object object) {
                            role = 2;
                            CircleIndexRequest.send(CircleTabFragment.this, UserManager.getInstance().getToken(), srpId);
                            requestPending = false;
                        }
                    });

                    SRPFragment fragment = communityFragment;
                    fragments.add(fragment);
                    tabTitles.add(list.get(i).title());
                }
                if (fragments.size() > 0) {
                    // The adapter is filled before it is attached, and the strip is bound after
                    // it, so titles are available when the strip reads them.
                    pagerAdapter.setFragments(fragments);
                    pagerAdapter.setTitles(tabTitles);
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setAdapter(pagerAdapter);
                    tabStrip.setViewPager(viewPager);
                    viewPager.setCurrentItem(0);
                }

                // Selects the tab whose md5 matches the intent's key; if several match, the last
                // one wins.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).md5().equals(md5Key)) {
                        viewPager.setCurrentItem(i);
                    }
                }
                joinButton.setVisibility(View.VISIBLE);
            }

            loadingStateView.hideView();
            contentViewLayout.setVisibility(View.VISIBLE);
            // The attach listener is bound here only if the user has not switched pages since the
            // flag was last cleared.
            if(!pageSelected){
                bindCommunityListener();
            }
            // The entry is tracked as "interestId.keyword", for example 42 and "abc" give
            // "42.abc".
            EventTracker.trackCircleEnter(getContext(), interestId + "." + keyword, "");
        } else {
            loadingStateView.showNoData();
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
        switch (request.getRequestId()) {
            case 10005:
                joinButton.setClickable(true);
                // An error code of 0 shows the save-failed message; any other code shows the
                // network error message.
                if (request.getError().getCode() == 0) {
                    AppUtils.showToast(getContext(), R.string.cricle_manage_save_circle_failed);
                } else {
                    AppUtils.showToast(getContext(), R.string.networkerror);
                }
                break;

            case 10021:
            case 19011:
            // a menu or group-count refresh (resume, page change, pull) leaves the loaded page as it is
            case 10024:
            case 19002:
                break;

            case 19015:
                joinButton.setClickable(true);
                AppUtils.showToast(getContext(), R.string.cricle_manage_upload_quit_failed);
                break;

            // Any other failing request, such as the full-load index or the navigation search,
            // shows the error view and hides the join button; the refresh listener retries.
            default:
                loadingStateView.showError();
                joinButton.setVisibility(View.GONE);
                break;
        }
    }

    public void saveRecomentCirclesSuccess(HttpResponse data) {
        joinButton.setClickable(true);
        // Only state 1 counts as joined. Any other state just re-enables the button.
        int state = data.getBody().get("state").getAsInt();
        if (1 == state) {
            SharedPrefs.getInstance().putBoolean("update", true);
            SharedPrefs.getInstance().addSrpId(srpId);
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            joinButton.setImageResource(R.drawable.srp_no_subscribe_selector);
            subscribed = true;
            MobclickAgent.onEvent(getContext(), "subscribe_add_circle_click");

            AnonymousHelper.cacheAnonymousImage(image, interestId + "");
            menuButton.setImageResource(R.drawable.title_bar_menu_selector);
            // The user becomes a member (2) and the index is re-fetched. requestPending is cleared
            // so that response reapplies the role without rebuilding tabs that exist.
            role = 2;
            CircleIndexRequest.send(this, UserManager.getInstance().getToken(), srpId);
            requestPending = false;
            SuberedItemInfo itemInfo = new SuberedItemInfo();
            itemInfo.setId(interestId);
            itemInfo.setTitle(spacedKeyword);
            itemInfo.setCategory("interest");
            itemInfo.setSrpId(srpId);
            itemInfo.setImage(menuInfo.getInterestLogo());
            itemInfo.setKeyword(spacedKeyword);
            itemInfo.setType("0");
            // The new circle is added to the local subscription store as type "0" before the
            // status is broadcast as 1.
            subscriptionStore.add(itemInfo);
            sendSubscribeBroadcast(1, interestId, srpId);
        }
    }

    public void updateQuitCricleSuccess(HttpResponse data) {
        int result = data.getBody().get("result").getAsInt();
        // 500 and 501 are the failure results: deletion failed, and an admin may not quit. Every
        // other value is treated as a successful quit.
        if (result == 500) {
            ToastHelper.makeText(getContext(), R.string.subscibe_delete_fail, 1);
            ToastHelper.show();
        } else if (result == 501) {
            ToastHelper.makeText(getContext(), R.string.cricle_admin_no_quit_setting_text, 1);
            ToastHelper.show();
        } else {
            joinButton.setClickable(true);
            joinButton.setImageResource(R.drawable.srp_subscribe_selector);
            subscribed = false;
            EventTracker.trackCircleQuit(getContext(), interestId + "." + keyword, "");
            AppUtils.showToast(getContext(), R.string.cricle_manage_upload_quit_success);
            SharedPrefs.getInstance().putBoolean("update", true);
            AnonymousHelper.cacheAnonymousImage(UserManager.getInstance().getImage(), interestId + "");
            role = 0;
            redPointView.setVisibility(View.GONE);
            // A private circle finishes the page and is removed as type "1"; a public one stays
            // open and is removed as type "0".
            if (isPrivate) {
                getActivity().finish();
                SuberedItemInfo itemInfo = new SuberedItemInfo();
                itemInfo.setTitle(spacedKeyword);
                itemInfo.setCategory("interest");
                itemInfo.setSrpId(srpId);
                itemInfo.setKeyword(spacedKeyword);
                itemInfo.setType("1");
                subscriptionStore.removeItem(itemInfo);
            } else {
                SuberedItemInfo itemInfo = new SuberedItemInfo();
                itemInfo.setTitle(spacedKeyword);
                itemInfo.setCategory("interest");
                itemInfo.setSrpId(srpId);
                itemInfo.setKeyword(spacedKeyword);
                itemInfo.setType("0");
                subscriptionStore.removeItem(itemInfo);
            }
            sendSubscribeBroadcast(2, interestId, srpId);
        }
    }

    /**
     * Sets result code 901 with the raw result and the interest id as a string. The local
     * broadcast carries 1 for a join and 0 for a quit.
     */
    private void sendSubscribeBroadcast(int result, long interestId, String srpId) {
        Intent backIntent = new Intent();
        backIntent.putExtra("result", result);
        backIntent.putExtra("interest_id", String.valueOf(interestId));
        getActivity().setResult(901, backIntent);

        // a quit (2) is broadcast as 0
        int isSubscribe = 0;
        if (result != 2) {
            isSubscribe = result;
        }
        broadcastManager = LocalBroadcastManager.getInstance(getContext());
        Intent intent = new Intent();
        intent.setAction("com.veldania.souyue.sub.status");
        intent.putExtra("result", isSubscribe);
        intent.putExtra("", srpId);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Handles the full-load index response. It stamps srpId and the spaced keyword onto menuInfo
     * before views and role are applied.
     */
    public void getCircleMenuSuccess(HttpResponse data) {
        JsonObject json = data.getBody();
        Type type = new TypeToken<CircleIndexMenuInfo>() {
        }.getType();
        Gson gson = new Gson();
        menuInfo = gson.fromJson(json, type);
        menuInfo.setSrpId(srpId);
        menuInfo.setKeyword(spacedKeyword);

        // If either form of the keyword is empty, the circle's name from the server becomes
        // keyword and the collapsed title.
        if (StringUtils.isEmpty(keyword)|| StringUtils.isEmpty(spacedKeyword)) {
            keyword = menuInfo.getInterestName();
            circleNameView.setText(keyword);
        }

        nameView.setText(getString(R.string.community_name, keyword));

        logoUrl = menuInfo.getInterestLogo();
        String bgUrl = menuInfo.getBgImage();
        // Without a background image the logo is used. Both are preloaded with the memory-only
        // options, and the logo is also displayed.
        if (TextUtils.isEmpty(bgUrl)) {
            bgUrl = logoUrl;
        }
        if (bgUrl != null) ImageLoader.getInstance().loadImage(bgUrl, imageOptions, null);
        ImageLoader.getInstance().loadImage(logoUrl, imageOptions, null);
        ImageLoaderHelper.loader.displayImage(logoUrl, logoView, ImageLoaderHelper.logoOptions);
        refreshCircleViews();
        applyMenuInfo(menuInfo);
    }

    private void refreshCircleViews() {
        // A new popup is built on every call so it reflects the current menuInfo; dismissing it
        // resets the menu icon.
        menuPopup = new CircleMenuPopup(getContext(), menuInfo, this, 1);
        menuPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuButton.setImageResource(R.drawable.title_bar_menu_selector);
            }
        });

        long unReadCommentCount = menuInfo.getAtCount() + menuInfo.getFollowMyCount();
        if (unReadCommentCount > 0 && !UserManager.getInstance().getUserType().equals("0")) {
            redPointView.setVisibility(View.VISIBLE);
            redPointView.setText(String.valueOf(unReadCommentCount));
            // The badge text is capped, so 150 unread items show "99".
            if (unReadCommentCount > 99) {
                redPointView.setText("99");
            }
        } else {
            redPointView.setVisibility(View.GONE);
        }

        // member and essence counts are computed but not shown
        if (menuInfo.getMemberCount() > 10000) {
            double memberCount = menuInfo.getMemberCount() / 10000.0;
            DecimalFormat df = new DecimalFormat("0.0");
        }

        if (menuInfo.getEssenceCount() > 10000) {
            double essenceCount = menuInfo.getEssenceCount() / 10000.0;
            DecimalFormat df = new DecimalFormat("0.0");
        }

        // Counts above 10000 are shown in ten-thousands to one decimal place: 12345 becomes 1.2345
        // and is shown as "1.2". Exactly 10000 is shown as "10000".
        if (menuInfo.getPostCount() > 10000) {
            double postCount = menuInfo.getPostCount() / 10000.0;
            DecimalFormat df = new DecimalFormat("0.0");
            postCountView.setText(df.format(postCount) + "");
        } else {
            postCountView.setText(menuInfo.getPostCount() + "");
        }

    }

    /**
     * Copies the user's nickname, role, ban, privacy and posting right from the menu data, caches
     * the user's image for this circle and mirrors the flags globally.
     */
    private void applyMenuInfo(CircleIndexMenuInfo data) {
        nickName = data.getNickname();
        if (menuPopup != null) {
            menuPopup.setNickname(nickName);
        }
        role = data.getRole();
        banTalk = data.getIs_bantalk();
        isPrivate = data.is_private();
        postedRight = data.getPostedRight();
        image = data.getImage();
        AnonymousHelper.cacheAnonymousImage(image, interestId + "");
        syncGlobalState();

        // A non-member of a private circle leaves before the join button is shown; the other
        // branches set the button to join or quit.
        if (role == 0) {
            // non-members may not stay in a private circle
            if (isPrivate) {
                getActivity().finish();
                NavigationUtils.toCircleHome(getContext(), data.getInterestId(), 0);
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

        // Only the page held in communityFragment, the last one created, receives the ban flag.
        if (communityFragment != null) {
            communityFragment.setBanTalk(banTalk);
        }
    }

    /**
     * Copies the flags into static fields that other screens read. It runs after applyMenuInfo and
     * after a quit returned in onActivityResult.
     */
    private void syncGlobalState() {
        GlobalCircleState.role = role;
        GlobalCircleState.banTalk = banTalk;
        GlobalCircleState.isPrivate = isPrivate;
        GlobalCircleState.postedRight = postedRight;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to every page when a session is active or tabs exist.
        if (SessionState.isActive() || fragments.size() != 0) {
            for (SRPFragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }

            if (resultCode == getActivity().RESULT_OK) {
                switch (requestCode) {
                    case 1001:
                        if (data != null) {
                            // An interestType of 1 finishes this page; any quit resets the role to
                            // 0 and hides the red point.
                            boolean isQuit = data.getBooleanExtra("isQuit", false);
                            int interestType = data.getIntExtra("interestType", 0);
                            if (isQuit && interestType == 1) {
                                getActivity().finish();
                            }
                            if (isQuit) {
                                role = 0;
                                syncGlobalState();
                                redPointView.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 900:
                        // Returning from login (request 900) makes the role unknown again until
                        // the next index response.
                        role = -1;
                        break;
                    default:
                        break;
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Serves the pages and titles from lists it is handed; it holds the same list objects the
     * fragment fills.
     */
    final class FragmentTabAdapter extends FragmentPagerAdapter {
        private List<SRPFragment> fragments;

        @Override
        public Fragment getItem(int i) {
            return getFragment(i);
        }

        private List<String> titles;

        public FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(List<SRPFragment> fragments) {
            this.fragments = fragments;
        }

        public void setTitles(List<String> titles) {
            this.titles = titles;
        }

        /**
         * Throws if setFragments has not run or the position is out of range; getCurrentFragment
         * catches this.
         */
        public SRPFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged drop every existing page, so a
            // rebuilt list replaces the old pages.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // Only called once the pager has the adapter, which happens after setFragments in
            // searchResultSuccess.
            return fragments.size();
        }
    }

}
