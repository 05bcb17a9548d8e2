/*
 * Shows a circle's home screen as a tab of MainActivity, with a title bar, a search button, a menu
 * button, a subscribe button and a pager of channel fragments. onViewCreated reads the current
 * tab's config and the activity intent, then sends the index request and the search request with
 * id 10020. onHttpResponse routes each reply by request id. The search reply builds one
 * SRPFragment per NavigationBar and fills the pager, and it also sends the role request 19011. The
 * role reply sets role and subscription state, the menu reply 19001 builds the popup, and the
 * subscribe button sends a join (10005) or quit (19015) request depending on the subscribed flag.
 */
package com.veldania.souyue.ydypt.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.circle.activity.FirstLeaderActivity;
import com.veldania.souyue.circle.fragment.CircleBarFragment;
import com.veldania.souyue.circle.fragment.EssencePostFragment;
import com.veldania.souyue.circle.model.CircleIndexMenuInfo;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.circle.view.CircleMenuPopup;
import com.veldania.souyue.circle.view.PagerSlidingTabStrip;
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
import com.veldania.souyue.module.CWidgetSecondList;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.ShortcutInfo;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.HttpResponseListener;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.lib.DialogPlusManager;
import com.veldania.souyue.ui.lib.DialogPlus;
import com.veldania.souyue.utils.AnonymousHelper;
import com.veldania.souyue.utils.CircleUtils;
import com.veldania.souyue.utils.DensityUtils;
import com.veldania.souyue.utils.ListUtils;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.utils.ReceiverUtils;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.module.CloudingConfigBean;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import callback.MethodCallResult;

import circlestate.GlobalCircleState;

import callback.Callback;

import stats.EventTracker;

import subscription.LocalSubscriptionStore;
import subscription.SubscribeDao;

import login.LoginChecker;

import request.CircleIndexRequest;
import request.CircleQuitRequest;
import request.CircleSearchRequest;
import circlerequest.CircleRoleRequest;
import request.SubscribeRequest;

import http.HttpRequest;
import http.RequestManager;

import router.ActivityRouter;
import common.LayoutResolver;
import session.SessionState;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子首页，含订阅按钮
 */

public class CircleIndexFragment extends BaseTabFragment implements View.OnClickListener,
        HttpResponseListener {
    /**
     * Holds the latest search reply. It stays null until searchResultSuccess runs, and the page
     * listener reads its srpId and keyword for channel tracking.
     */
    CWidgetSecondList widgetList;
    private CustomViewPager viewPager;
    /**
     * Local subscription store: the join success path adds the circle to it, and the quit success
     * path removes it.
     */
    private SubscribeDao subscribedItems;
    private PagerSlidingTabStrip indicator;
    /**
     * Created in onViewCreated. The font broadcast receiver also refreshes it.
     */
    private SrpPagerAdapter srpPagerAdapter;
    /**
     * Passed unchanged into every child fragment that takes a category, and written into each
     * stored subscription item.
     */
    private String category = "interest";
    private View rootView;
    String keyword, srpId;
    /**
     * Zero until the first search reply sets it. After that it feeds the role request, the quit
     * request and every tracking label.
     */
    private long interestId;
    /**
     * Index-aligned with fragments: the page listener looks up navList.get(i) for the page at
     * position i, so both lists must be rebuilt together.
     */
    public List<NavigationBar> navList;
    private LoadingStateView loadingView;
    private TextView circleNameView;
    private ImageButton subscribeButton;
    private String title;
    ImageButton menuButton;
    private ImageView redPointImage;

    /**
     * Null until a menu reply arrives; onClick shows a waiting toast instead of the popup while it
     * is null.
     */
    private CircleMenuPopup menuPopup;
    /**
     * Null until the menu reply arrives. Joining needs it for the interest id, and the join
     * success path needs it for the logo.
     */
    CircleIndexMenuInfo menuInfo;
    /**
     * Tab order equals list order. setFragments hands this same list object to the adapter, so
     * clearing or refilling it changes what the adapter serves.
     */
    ArrayList<SRPFragment> fragments = new ArrayList<SRPFragment>();
    /**
     * Receives only the BlogFragment tabs built for the posting category in searchResultSuccess.
     */
    private List<BlogFragment> blogFragments = new ArrayList<BlogFragment>();
    private List<String> titles = new ArrayList<String>();
    protected SharedPrefs settings = SharedPrefs.getInstance();
    /**
     * Registered in onViewCreated and unregistered in onDestroy; the filter admits only the
     * "update_font" action.
     */
    private UpdateBroadCastRecever updateReceiver = new UpdateBroadCastRecever();
    private IntentFilter updateFilter = new IntentFilter("update_font");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Changes the soft input mode of the whole host activity window, not just this fragment's
        // views.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootView = inflater.inflate(LayoutResolver.resolve(R.layout.circle_index), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The matching unregister happens in onDestroy, so registration and removal span different
        // lifecycle callbacks.
        ReceiverUtils.register(getActivity(), updateReceiver, updateFilter);
        loadingView = new LoadingStateView(getActivity(), rootView.findViewById(R.id.ll_data_loading));
        circleNameView = (TextView) rootView.findViewById(R.id.circle_index_circlename_tv);
        searchButton = (ImageButton) rootView.findViewById(R.id.circle_index_search_imgBtn);
        menuButton = (ImageButton) rootView.findViewById(R.id.circle_index_menu_imgBtn);

        redPointImage = (ImageView) rootView.findViewById(R.id.cicle_red_point_img);

        indicator = (PagerSlidingTabStrip) rootView.findViewById(R.id.circle_index_indicator);
        // The back button in the shared title bar layout is hidden on this screen.
        rootView.findViewById(R.id.circle_index_back_imgBtn).setVisibility(View.GONE);

        // Replaces the circle name view's layout params with wrap-content width, full height and a
        // left margin of 20dp converted to pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(DensityUtils.dip2px(getActivity(), 20), 0, 0, 0);
        circleNameView.setLayoutParams(params);

        indicator.setTextColorResource(R.color.pstrip_text__normal_color);
        indicator.setSelectedTextColorResource(R.color.pstrip_text_selected_color_red);
        indicator.setSelectedTextColor(getResources().getColor(R.color.pstrip_text_selected_color_red));
        indicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_14));
        indicator.setTabPaddingLeftRight(getResources().getDimensionPixelOffset(R.dimen.space_0_8));
        indicator.setUnderlineHeight(getResources().getDimensionPixelOffset(R.dimen.space_1));
        indicator.setUnderlineColorResource(R.color.bar_line_color);

        viewPager = (CustomViewPager) rootView.findViewById(R.id.circle_index_viewpager);
        subscribeButton = (ImageButton) rootView.findViewById(R.id.btn_detail_subscribe);

        initTitleBar(R.id.rl_circle_index_titlebar);

        /** 夜间主题切换 **/
        ThemeViewUtils.setTitleTextColor(circleNameView);


        // Assigned to the strip's public field rather than added to the pager. It handles tab
        // selection for admin flags, lazy loading and tracking.
        indicator.pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int i) {
                // The admin flag is copied only when menuInfo already exists; before the menu
                // reply arrives, the blog tab keeps its default.
                if (fragments != null && fragments.size() > 0) {
                    if (fragments.get(i) instanceof BlogFragment) {
                        BlogFragment sub = ((BlogFragment) fragments.get(i));
                        if (menuInfo != null) {
                            sub.setAdmin(menuInfo.isAdmin());
                        }
                    }
                }
                // Lazy loading: a tab loads its data the first time it is selected.
                // MySharesFragment and ChatRoomFragment are left to load on their own here.
                SRPFragment curFragment = getCurrentFragment();
                if (!curFragment.isLoaded && !(curFragment instanceof MySharesFragment)
                        && !(curFragment instanceof ChatRoomFragment)) {
                    curFragment.loadData();
                }
                // A typeId of -4 switches the first label part to the string typeSt. For example,
                // typeId 3 with category "news" gives "3.news", while -4 uses typeSt, as in
                // "x.news".
                if (navList.get(i).getTypeId() != -4) {
                    EventTracker.trackChannelSelect(context, navList.get(i).getTypeId() + "."
                                    + navList.get(i).category(),
                            navList.get(i).md5() + "." + navList.get(i).title(),
                            widgetList.getSrpId() + "." + widgetList.getKeyword());
                } else {
                    EventTracker.trackChannelSelect(context, navList.get(i).getTypeSt() + "."
                                    + navList.get(i).category(),
                            navList.get(i).md5() + "." + navList.get(i).title(),
                            widgetList.getSrpId() + "." + widgetList.getKeyword());
                }
                MobclickAgent.onEvent(context, "circle_channel_selected");
            }

        };
        // Second lazy-load trigger, driven by the pager's own callback. Here only MySharesFragment
        // is excluded, so a ChatRoomFragment can be loaded from this path.
        viewPager.addPageListener(new CustomViewPager.CallBackListener() {
            @Override
            public void pageState() {
                SRPFragment curFragment = getCurrentFragment();
                if (!curFragment.isLoaded && !(curFragment instanceof MySharesFragment)) {
                    curFragment.loadData();
                }
            }
        });
        // Registered with an empty body; page changes are handled by the strip listener above.
        viewPager.addPageListener(new CustomViewPager.OnPageListener() {

            @Override
            public void onPage(int index) {
            }
        });

        /**
         * 加载数据错误的回调
         */
        loadingView.setRefreshListener(new LoadingStateView.RefreshListener() {
            @Override
            public void clickRefresh() {
                // Retry repeats the same two requests as the first load. The search reply then
                // rebuilds all tabs, since searchResultSuccess clears the lists first.
                CircleIndexRequest.send(CircleIndexFragment.this,
                        UserManager.getInstance().getToken(), srpId);
                CircleSearchRequest.send(10020, CircleIndexFragment.this,
                        keyword, srpId, null, "1", 0);
            }
        });

        searchButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);

        // The host must be MainActivity, because the cast fails otherwise; its current tab index
        // selects this fragment's config entry.
        MainActivity mainactivity = ((MainActivity) getActivity());

        // The config list entry at the current tab position is cast to CloudingTab, so that tab's
        // config must be of that type.
        CloudingConfigBean.CloudingTab tabBarInfo = (CloudingConfigBean.CloudingTab) MainApplication
                .getInstance().getTabBarConfigList().get(mainactivity.getCurrentTab());
        navList = new ArrayList<NavigationBar>();
        subscribedItems = new LocalSubscriptionStore();
        srpPagerAdapter = new SrpPagerAdapter(getChildFragmentManager());

        // keyword and interestTitle both come from the interest keyword, so the title bar shows
        // the keyword.
        srpId = tabBarInfo.getInterest_srpId();
        keyword = tabBarInfo.getInterest_keyword();
        interestTitle = tabBarInfo.getInterest_keyword();
        // from and title come from the activity intent; from selects the shortcut and empty-input
        // paths below.
        from = getActivity().getIntent().getStringExtra("from");

        title = getActivity().getIntent().getStringExtra("title");
        md5 = getActivity().getIntent().getStringExtra("md5");
        // The md5 falls back to the widget md5 from the tab config. It later chooses which tab
        // opens first.
        if (TextUtils.isEmpty(md5)) {
            md5 = tabBarInfo.getWidget_md5();
        }


        /*
         * 关键字、srpId、标题和来源都为空时，跳转至首页或引导页
         */
        boolean backTo = StringUtils.isEmpty(keyword)
                && StringUtils.isEmpty(srpId)
                && StringUtils.isEmpty(interestTitle)
                && StringUtils.isEmpty(from);

        // When keyword, srpId, title and from are all empty, no request is sent and the pager
        // stays empty. A logged-in user goes to MainActivity and anyone else to
        // FirstLeaderActivity.
        if (backTo) {

            if (StringUtils.isNotEmpty(UserManager.getInstance().getUserId())) {
                Intent toMainActivi = new Intent(getActivity(), MainActivity.class);
                startActivity(toMainActivi);
            } else {
                Intent toFirst = new Intent();
                toFirst.setClass(getActivity(), FirstLeaderActivity.class);
                startActivity(toFirst);
            }
        } else {
            // Shortcut launch: logged in with the app not running relaunches the main class with a
            // ShortcutInfo; not logged in opens FirstLeaderActivity. Only a logged-in user with
            // the app running falls through to the normal load.
            if ("shortcut".equals(from)) {
                boolean finishActivity = false;
                if (StringUtils.isNotEmpty(UserManager.getInstance().getUserId())) {
                    // The ShortcutInfo carries srpId, keyword and title, an empty image and type
                    // "interestmain", so the main class can reopen this circle.
                    if (!(MainApplication.getInstance().isRunning())) {
                        Intent intent = new Intent(getActivity(), ActivityRouter.getMainClass());
                        intent.putExtra("from", "shortcut");
                        ShortcutInfo shortcutInfo = new ShortcutInfo();
                        shortcutInfo.setSrpId(srpId);
                        shortcutInfo.setKeyword(keyword);
                        shortcutInfo.setTitle(interestTitle);
                        shortcutInfo.setImage("");
                        shortcutInfo.setType("interestmain");
                        intent.putExtra("shortcut_info", shortcutInfo);
                        startActivity(intent);
                        finishActivity = true;
                    }

                } else {
                    Intent toFirst = new Intent();
                    toFirst.setClass(getActivity(), FirstLeaderActivity.class);
                    startActivity(toFirst);
                    finishActivity = true;
                }
                // The flag only decides whether the requests below are skipped; this method does
                // not finish the activity.
                if (finishActivity) {
                    return;
                }

            }

            // The index request and the search request 10020 go out together. The search reply
            // with id 10020 is what builds the tabs.
            circleNameView.setText(interestTitle);
            CircleIndexRequest.send(CircleIndexFragment.this, UserManager.getInstance()
                    .getToken(), srpId);
            // Passes id 10020, the keyword and the srpId, with "1" and 0 as the last two
            // arguments, the same values used on retry.
            CircleSearchRequest.send(10020, this, keyword, srpId, null, "1", 0);

        }
    }

    private String nickName;
    private boolean subscribed = false;
    /**
     * -1 means no role reply has arrived yet, and the menu button then only shows a waiting toast.
     * 0 is treated as not a member, and joining sets 2.
     */
    int role = -1;
    private String md5;
    private int isBanTalkValue;
    private boolean isPrivate;

    /**
     * Handles the 10020 reply. It sends the role request, stamps the interest id on each bar,
     * rebuilds the fragment and title lists, attaches the adapter and selects the starting tab.
     */
    public void searchResultSuccess(CWidgetSecondList widget) {
        // Hides the whole indicator container when the widget turns the menu off; any exception
        // from the lookup is swallowed.
        if (!widget.isShowMenu()) {
            try {
                rootView.findViewById(R.id.circle_index_indicator_father).setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
        loadingView.hideView();
        this.widgetList = widget;
        interestId = widgetList.getInterestId();
        // The role request needs interestId, so it can only be sent once the search reply has
        // supplied it.
        CircleRoleRequest.send(19011, this,
                UserManager.getInstance().getToken(), interestId);
        CircleUtils.init(context);
        List<NavigationBar> navigations = widget.getNav();
        // Each bar gets the interest id so fragments built from it can read it back, for example
        // through bar.getInterest_id() in the circle bundles below.
        for (NavigationBar bar : navigations) {
            bar.setInterest_id(interestId);
        }
        // navList and navigationBars refer to the same list as the reply's nav, so navList stays
        // aligned with the fragments built from it.
        navList = navigations;
        List<NavigationBar> navigationBars = navigations;

        // An empty nav list shows the error view, and the adapter keeps whatever it had before.
        if (ListUtils.isEmpty(navigationBars)) {
            loadingView.showError();
        } else {
            // Cleared in place because the adapter holds these same list objects; a second reply
            // rebuilds the tabs instead of appending to them.
            fragments.clear();
            titles.clear();
            for (int i = 0; i < navigationBars.size(); i++) {
                SRPFragment fragment;
                NavigationBar bar = navigationBars.get(i);

                if (bar == null) {
                    CommonFragment commonFragment = new CommonFragment(getActivity(), bar);
                    commonFragment.category = category;
                    commonFragment.keyword = keyword;
                    commonFragment.srpId = srpId;
                    fragment = commonFragment;
                    fragments.add(fragment);
                    titles.add(navigationBars.get(i).title());
                    continue;
                }

                // The fragment class is chosen by exact match on bar.category(), and the first
                // matching branch wins. An unmatched category gets a CommonFragment. Most branches
                // also copy category, keyword and srpId into the fragment's public fields; the
                // XiaoDangan and photo search branches do not.
                String navtitle = bar.category();
                if ("百科".equals(navtitle)) {
                    XiaoDanganFragment mainStageFragment = new XiaoDanganFragment(getActivity(), bar);
                    fragment = mainStageFragment;
                } else if ("有问必答".equals(navtitle)) {
                    QAFragment qaFragment = new QAFragment(getActivity(), bar, category);
                    qaFragment.category = category;
                    qaFragment.keyword = keyword;
                    qaFragment.srpId = srpId;
                    fragment = qaFragment;
                } else if ("微博搜索".equals(navtitle)) {
                    WeiboFragment weiboFragment = new WeiboFragment(getActivity(), bar, category);
                    weiboFragment.category = category;
                    weiboFragment.keyword = keyword;
                    weiboFragment.srpId = srpId;
                    fragment = weiboFragment;
                } else if ("博客搜索".equals(navtitle) || "信息发布".equals(navtitle)) {
                    BlogFragment blogFragment = new BlogFragment(getActivity(), bar, category);
                    blogFragment.category = category;
                    blogFragment.keyword = keyword;
                    blogFragment.srpId = srpId;
                    fragment = blogFragment;
                    // 加入发布的标签栏
                    if ("信息发布".equals(navtitle)) {
                        // Only blog tabs of the posting category are recorded in blogFragments;
                        // blog search tabs are not.
                        blogFragments.add(blogFragment);
                    }

                } else if ("网友原创".equals(navtitle)) {
                    SRPSelfCreateFragment selfCreateFragment = new SRPSelfCreateFragment(
                            getActivity(), bar, category);
                    selfCreateFragment.category = category;
                    selfCreateFragment.keyword = keyword;
                    selfCreateFragment.srpId = srpId;
                    fragment = selfCreateFragment;
                } else if ("论坛搜索".equals(navtitle)) {
                    ForumFragment forumFragment = new ForumFragment(getActivity(), bar, category);
                    forumFragment.category = category;
                    forumFragment.keyword = keyword;
                    forumFragment.srpId = srpId;
                    fragment = forumFragment;
                } else if ("精华区".equals(navtitle)) {
                    RecommendFragment recommendFragment = new RecommendFragment(getActivity(), bar,
                            category);
                    recommendFragment.category = category;
                    recommendFragment.keyword = keyword;
                    recommendFragment.srpId = srpId;
                    fragment = recommendFragment;
                } else if ("推荐企业".equals(navtitle)) {
                    LongTengFragment recommendCompanyFragment = new LongTengFragment(getActivity(),
                            bar);
                    recommendCompanyFragment.category = category;
                    recommendCompanyFragment.keyword = keyword;
                    recommendCompanyFragment.srpId = srpId;
                    fragment = recommendCompanyFragment;
                } else if ("图片搜索".equals(navtitle)) {
                    PhotoSearchFragment photoSearchFragment = new PhotoSearchFragment(getActivity(),
                            bar);

                    fragment = photoSearchFragment;
                } else if ("原创".equals(navtitle)) {
                    MySharesFragment myhiFragment = new MySharesFragment(getActivity(), bar,
                            category);
                    myhiFragment.category = category;
                    myhiFragment.keyword = keyword;
                    myhiFragment.srpId = srpId;
                    fragment = myhiFragment;
                } else if ("web".equals(bar.category())) {
                    KunlunJueFragment kunluhn = new KunlunJueFragment(getActivity(), bar);
                    kunluhn.category = category;
                    kunluhn.keyword = keyword;
                    kunluhn.srpId = srpId;
                    fragment = kunluhn;
                } else if ("网页订阅".equals(bar.category())) {
                    WebpageFragment web = new WebpageFragment(getActivity(), bar);
                    web.category = category;
                    web.keyword = keyword;
                    web.srpId = srpId;
                    fragment = web;
                }else if ("聊天室".equals(bar.category())) {
                    // ChatRoomFragment is built from a SearchResultItem holding the keyword, the
                    // srpId and the bar's url, set through the $eq setter methods.
                    SearchResultItem info = new SearchResultItem();
                    info.keyword_$eq(keyword);
                    info.srpId_$eq(srpId);
                    info.url_$eq(bar.url());
                    ChatRoomFragment room = new ChatRoomFragment(info);
                    room.category = category;
                    room.keyword = keyword;
                    room.srpId = srpId;
                    fragment = room;
                } else if ("兴趣圈精华区".equals(navtitle)) {
                    // The circle essence and circle bar tabs get their inputs through a Bundle of
                    // arguments rather than public fields.
                    EssencePostFragment circleHotPostFragment = new EssencePostFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", interestTitle);
                    bundle.putString("srp_id", srpId);
                    bundle.putString("tag_id", bar.getTag_id());
                    bundle.putLong("interest_id",
                            bar.getInterest_id());
                    bundle.putString("keyword", keyword);
                    circleHotPostFragment.setArguments(bundle);
                    // When the child reports back, role becomes 2, the menu icon is reset and the
                    // index request is sent again, which may produce a fresh menu reply.
                    circleHotPostFragment.setCallback(new Callback() {

                        @Override
                        public void onCallback(Object obj) {
                            role = 2;
                            menuButton
                                    .setImageResource(R.drawable.title_bar_menu_selector);
                            CircleIndexRequest.send(CircleIndexFragment.this,
                                    UserManager.getInstance().getToken(), srpId);
                        }
                    });
                    fragment = circleHotPostFragment;
                } else if ("兴趣圈圈吧".equals(navtitle)) {
                    CircleBarFragment circleBarFragment = new CircleBarFragment();
                    Bundle bundle = new Bundle();
                    bundle.putLong("interest_id",
                            bar.getInterest_id());
                    bundle.putString("title", interestTitle);
                    bundle.putString("srp_id", srpId);
                    bundle.putString("keyword", keyword);
                    bundle.putString("tag_id",
                            bar.getTag_id());
                    // nickName holds the value from the latest role reply, and stays null if no
                    // role reply has arrived yet.
                    bundle.putString("nickName", nickName);
                    bundle.putString("onlyjing",
                            bar.getOnlyjing());
                    circleBarFragment.setArguments(bundle);
                    circleBarFragment.setCallback(new Callback() {

                        @Override
                        public void onCallback(Object obj) {
                            role = 2;
                            menuButton
                                    .setImageResource(R.drawable.title_bar_menu_selector);
                            CircleIndexRequest.send(CircleIndexFragment.this,
                                    UserManager.getInstance().getToken(), srpId);
                        }
                    });
                    fragment = circleBarFragment;
                } else {
                    CommonFragment commonFragment = new CommonFragment(getActivity(), bar, category);
                    commonFragment.category = category;
                    commonFragment.keyword = keyword;
                    commonFragment.srpId = srpId;
                    fragment = commonFragment;
                }
                fragments.add(fragment);
                titles.add(navigationBars.get(i).title());
            }
            // The adapter is filled and notified before being attached to the pager; the strip is
            // then bound to that pager so the titles come from getPageTitle.
            if (fragments.size() > 0) {
                srpPagerAdapter.setFragments(fragments);
                srpPagerAdapter.setTitles(titles);
                srpPagerAdapter.notifyDataSetChanged();
                // Attaching the adapter after notifyDataSetChanged lets the pager read the new
                // count at attach time.
                viewPager.setAdapter(srpPagerAdapter);
                indicator.setViewPager(viewPager);

                viewPager.setCurrentItem(0);
            }
            // Tab selection starts at 0 and moves to the bar whose md5 equals md5; when several
            // match, the last one wins. For example, a match at index 2 opens the third tab, and a
            // null md5 matches nothing, so the first tab stays.
            for (int i = 0; i < navigationBars.size(); i++) {
                if (navigationBars.get(i).md5().equals(md5)) {
                    viewPager.setCurrentItem(i);
                }
            }
        }
        // The circle-enter event is sent for every search reply, including an empty one, labelled
        // as interestId.title, for example "42.sometitle".
        EventTracker.trackCircleEnter(context,interestId+"."+interestTitle,"");
    }

    /**
     * Serves pages straight from the lists passed in by reference. setFragments and setTitles must
     * run before the adapter is attached, and both lists must have the same length.
     */
    final class SrpPagerAdapter extends FragmentPagerAdapter {
        private List<SRPFragment> fragments;
        private List<String> titles;

        /**
         * Pages live in the given manager; the caller passes getChildFragmentManager so the tabs
         * are children of this fragment.
         */
        SrpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Reads the size of the shared fragments list, so it follows whatever searchResultSuccess
         * last put there.
         */
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void setFragments(List<SRPFragment> fragments) {
            this.fragments = fragments;
        }

        public void setTitles(List<String> titles) {
            this.titles = titles;
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged drop and re-add all pages;
         * FragmentPagerAdapter then reattaches any page whose tag is still in the FragmentManager.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    private String from;

    /**
     * Returns the fragment at the pager's current position, or null if the lookup throws, for
     * example before the adapter has its lists.
     */
    SRPFragment getCurrentFragment() {
        SRPFragment curFragment = null;
        try {
            curFragment = (SRPFragment) srpPagerAdapter.getItem(viewPager.getCurrentItem());
        } catch (Exception e) {
        }
        return curFragment;
    }

    /**
     * 圈子更多菜单
     */
    public void getCircleMenuSuccess(HttpResponse response) {
        // Handles the 19001 reply: the body is mapped onto CircleIndexMenuInfo with Gson, and a
        // new popup replaces any earlier one.
        JsonObject jsonObject = response.getBody();
        Gson gson = new Gson();
        CircleIndexMenuInfo menu = gson.fromJson(jsonObject,
                new TypeToken<CircleIndexMenuInfo>() {
                }.getType());
        this.menuInfo = menu;

        // Only the first tab gets the admin flag here; other blog tabs get it when selected in the
        // page listener.
        if (ListUtils.isNotEmpty(fragments)) {
            SRPFragment fragment = fragments.get(0);
            if (fragment instanceof BlogFragment) {
                ((BlogFragment) fragment).setAdmin(menuInfo.isAdmin());
            }
        }
        menuInfo.setSrpId(srpId);
        menuInfo.setKeyword(keyword);
        // The popup receives this fragment as a listener together with the srpId and keyword
        // stamped just above.
        menuPopup = new CircleMenuPopup(getActivity(), menuInfo, this);
        menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_pop_bg));
        // Dismissing the popup turns the menu icon back from its selected state, which onClick set
        // when showing it.
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                menuButton.setImageResource(R.drawable.title_bar_menu_selector);
            }
        });

        // The red point shows when at-mentions plus follows is above zero, for example 0 + 3 = 3.
        // This handler ignores role, while onResume also requires role > 0.
        if ((menuInfo.getAtCount() + menuInfo.getFollowMyCount()) > 0) {
            redPointImage.setVisibility(View.VISIBLE);
        } else {
            redPointImage.setVisibility(View.GONE);
        }
    }

    // 保存圈子
    public void saveRecomentCirclesSuccess(HttpResponse response) {
        // Shared by replies 10005 and 10021. The button is re-enabled first, so it becomes
        // clickable again even when state is not 1; in that case nothing else changes and no toast
        // appears.
        subscribeButton.setClickable(true);
        // A state of 1 marks success. The circle becomes subscribed with role 2, the global state
        // is synced and the index is requested again.
        if (response.getBody().get("state").getAsInt() == 1) {
            SharedPrefs.getInstance().putBoolean("update", true);
            Toast.makeText(getActivity(), "订阅成功", Toast.LENGTH_SHORT).show();
            subscribeButton.setImageResource(R.drawable.srp_no_subscribe_selector);
            // The next tap on the subscribe button now sends a quit request instead of a join.
            subscribed = true;

            MobclickAgent.onEvent(context, "subscribe_add_circle_click");

            // 更新匿名订阅圈子
            AnonymousHelper.cacheAnonymousImage(circleId, interestId + "");
            menuButton
                    .setImageResource(R.drawable.title_bar_menu_selector);
            role = 2;
            syncRoleState();
            CircleIndexRequest.send(this, UserManager.getInstance().getToken(),
                    srpId);
            EventTracker.trackCircleJoin(getActivity(), interestId + "."
                    , "");
            SharedPrefs.getInstance()
                    .putBoolean(
                            "update",
                            true);
            // The stored item uses type "0", which is the type the public-circle branch of the
            // quit handler removes.
            SuberedItemInfo subInfo = new SuberedItemInfo();
            subInfo.setId(interestId);
            subInfo.setTitle(keyword);
            subInfo.setCategory("interest");
            subInfo.setSrpId(srpId);
            subInfo.setImage(menuInfo.getInterestLogo());
            subInfo.setKeyword(keyword);
            subInfo.setType("0");
            // notifyTask is called with "3" after the local store is updated.
            subscribedItems.add(subInfo);
            RequestManager.getInstance().notifyTask("3");
        }

    }

    // 退出圈子
    public void updateQuitCricleSuccess(HttpResponse response) {
        // Handles the 19015 reply, where result 200 marks success. On success role becomes 0, the
        // button goes back to the subscribe icon and the red point is hidden.
        if (response.getBody().get("result").getAsInt() == 200) {
            subscribeButton.setClickable(true);
            subscribeButton.setImageResource(R.drawable.srp_subscribe_selector);
            subscribed = false;
            EventTracker.trackCircleQuit(getActivity(), interestId + "."
                    , "");
            AppUtils.showToast(getActivity(), R.string.cricle_manage_upload_quit_success);
            SharedPrefs.getInstance().putBoolean("update", true);
            role = 0;
            syncRoleState();
            redPointImage.setVisibility(View.GONE);

            // Type "1" is removed for a private circle and "0" otherwise. The removal item carries
            // title, category, srpId, keyword and type, but no id.
            if (isPrivate) {
                SuberedItemInfo subInfo = new SuberedItemInfo();
                subInfo.setTitle(keyword);
                subInfo.setCategory("interest");
                subInfo.setSrpId(srpId);
                subInfo.setKeyword(keyword);
                subInfo.setType("1");
                subscribedItems.removeItem(subInfo);
            }else{
                SuberedItemInfo subInfo = new SuberedItemInfo();
                subInfo.setTitle(keyword);
                subInfo.setCategory("interest");
                subInfo.setSrpId(srpId);
                subInfo.setKeyword(keyword);
                subInfo.setType("0");
                subscribedItems.removeItem(subInfo);
            }
            // notifyTask is called with "16" after a successful quit.
            RequestManager.getInstance().notifyTask("16");
        } else {
            subscribeButton.setClickable(true);
            AppUtils.showToast(getActivity(), R.string.cricle_manage_upload_quit_failed);
        }
    }

    @Override
    public void onFailure(String methodName, MethodCallResult obj) {
        // The null check only guards this first comparison; the later equals calls on literals
        // tolerate a null name anyway.
        if (methodName != null && "saveRecomentCircles".equals(methodName)) {
            if (obj.getStatusCode() != 200) {
                AppUtils.showToast(getActivity(), R.string.cricle_manage_save_circle_failed);
            }
        } else if ("updateQuitCricle".equals(methodName)) {
            AppUtils.showToast(getActivity(), R.string.cricle_manage_upload_quit_failed);
        } else if ("getMemberRole".equals(methodName)) {
            // 缺省页面暂不处理
        } else {
            loadingView.showError();
        }

    }

    /**
     * 角色管理
     */
    public void getMemberRoleSuccess(HttpResponse response) {
        // Handles the 19011 reply. It reads nickname, role, is_bantalk and is_private from the
        // body and copies them to the global state before branching.
        if (response.getCode() == 200) {
            nickName = response.getBody().get("nickname").getAsString();
            if (menuPopup != null) {
                menuPopup.setNickname(nickName);
            }
            role = response.getBody().get("role").getAsInt();
            isBanTalkValue = response.getBody().get("is_bantalk").getAsInt();
            isPrivate = response.getBody().get("is_private").getAsBoolean();
            syncRoleState();
            // A non-member of a private circle is sent to the circle home screen with 0, and the
            // early return leaves the subscribe button hidden.
            if (role == 0) {
                // 非会员处理，私密圈进入验证界面
                if (isPrivate) {
                    NavigationUtils.toCircleHome(getActivity(), interestId, 0);
                    return;
                } else {
                    redPointImage.setVisibility(View.GONE);
                }
            } else {
                // Any nonzero role, including 2 or higher, counts as subscribed, so the button
                // then offers quitting.
                subscribeButton.setImageResource(R.drawable.srp_no_subscribe_selector);
                subscribed = true;
            }
            // Only reached without the early return, so the button becomes visible once the role
            // is known.
            subscribeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHttpError(HttpRequest _request) {
        // Errors are split by request id. Both save ids show the save-failed text when the error
        // code is 0 and the network text otherwise.
        switch (_request.getRequestId()) {
            case 10005:
                subscribeButton.setClickable(true);
                if (_request.getError().getCode() == 0) {
                    AppUtils.showToast(context, R.string.cricle_manage_save_circle_failed);
                }else{
                    AppUtils.showToast(context, R.string.networkerror);
                }
                break;
            // Unlike 10005, this case does not re-enable the subscribe button; it only sets
            // canRetrySave and shows a toast.
            case 10021:
                canRetrySave = true;
                if (_request.getError().getCode() == 0) {
                    AppUtils.showToast(context, R.string.cricle_manage_save_circle_failed);
                }else{
                    AppUtils.showToast(context, R.string.networkerror);
                }
                break;
            // A role request error is silent, so role stays at its previous value, -1 on first
            // load.
            case 19011:
                break;
            case 19015:
                subscribeButton.setClickable(true);
                AppUtils.showToast(context, R.string.cricle_manage_upload_quit_failed);
                break;
            // Any other id, such as the search 10020 or the menu 19001, shows the error view with
            // its retry listener.
            default:
                loadingView.showError();
                break;
        }
    }

    @Override
    public void onHttpResponse(HttpRequest _request) {
        // The superclass handler runs before dispatch. Ids not listed here are ignored by this
        // switch.
        super.onHttpResponse(_request);
        switch (_request.getRequestId()) {
            case 10020:
                searchResultSuccess((CWidgetSecondList) _request.getResponse());
                break;
            case 19011:
                getMemberRoleSuccess((HttpResponse) _request.getResponse());
                break;
            case 19001:
                getCircleMenuSuccess((HttpResponse) _request.getResponse());
                break;
            // Both save ids share one success handler.
            case 10005:
                saveRecomentCirclesSuccess((HttpResponse) _request.getResponse());
                break;
            case 10021:
                saveRecomentCirclesSuccess((HttpResponse) _request.getResponse());
                break;
            case 19015:
                updateQuitCricleSuccess((HttpResponse) _request.getResponse());
                break;
        }
    }

    private boolean canRetrySave = true;
    private ImageButton searchButton;
    private String interestTitle;
    private String circleId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_index_search_imgBtn:
                // 点击搜索按钮
                JSClick click = new JSClick();
                // The keyword is URL-encoded and sent as the k query parameter of the current-page
                // URL, which opens in a half-screen dialog.
                String kw = StringUtils.urlEncode(keyword);
                click.setUrl(UrlConfig.S_CURRENT_PAGE + "?k=" + kw);
                DialogPlusManager.getInstance().showDialog(getActivity(), DialogPlus.ScreenType.HALF, click);
                break;
            case R.id.circle_index_menu_imgBtn:
                // With role -1 only the toast appears, because the next check requires role >= 0.
                if(role == -1){
                    Toast.makeText(getActivity(),"服务器又贪玩了，您的个人信息还未返回，请稍等...",Toast.LENGTH_SHORT).show();
                }
                if (role >= 0) {

                    // A logged-out user is sent to login with request code 900; onActivityResult
                    // then resets role and asks for it again.
                    if (UserManager.getInstance().getUser() == null) {
                        LoginChecker.login(getActivity(), 900);
                        return;
                    }
                    if (menuPopup != null) {
                        menuPopup.setRole(role);
                        // The popup's vertical offset is 47dp plus the status bar height, minus
                        // the space_5 dimension. For example, at density 2 with a 48px status bar
                        // that is 94 + 48 = 142px before subtracting.
                        int rawY = DensityUtils.dip2px(getActivity(), 47) + ScreenUtils.getStatusBarHeight(getActivity());
                        menuPopup.show(menuButton, rawY - getResources().getDimensionPixelOffset(R.dimen.space_5));
                        menuButton.setImageResource(R.drawable.imgbtn_menu_selected);
                    } else {
                        Toast.makeText(getActivity(),"服务器又贪玩了，您的个人信息还未返回，请稍等...",Toast.LENGTH_SHORT).show();
                    }

                }

                break;
            case R.id.btn_detail_subscribe:
                // Disabling the button blocks repeated taps while a request is pending. Every
                // success or error path must re-enable it, including the early exit when menuInfo
                // is null.
                subscribeButton.setClickable(false);
                if (subscribed) {
                    CircleQuitRequest.send(19015, this, interestId,
                            UserManager.getInstance().getToken(),
                            "circleindex.subscribe.group");
                } else {
                    // 加入圈子
                    {
                        // The user token, not the user id, is the first parameter of the join
                        // request.
                        String userId = UserManager.getInstance().getToken();
                        if (menuInfo == null) {
                            subscribeButton.setClickable(true);
                            break;
                        }
                        // This local interestId, taken from menuInfo, hides the field of the same
                        // name inside this block.
                        String interestId = menuInfo.getInterestId() + "";
                        SubscribeRequest request = new SubscribeRequest(
                                10005, this);
                        request.setParams(userId, interestId, "circleindex.subscribe.group");
                        RequestManager.getInstance().addRequest(request);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (menuInfo != null) {
            // Unlike the menu handler, the red point here also requires role > 0, so a non-member
            // never sees it after resuming.
            if ((menuInfo.getAtCount() + menuInfo.getFollowMyCount()) > 0 && role > 0) {
                redPointImage.setVisibility(View.VISIBLE);
            } else {
                redPointImage.setVisibility(View.GONE);
            }
        }

    }

    private void syncRoleState() {
        // Copies role, ban-talk value and private flag into static GlobalCircleState fields. Call
        // it after any of them changes, or other readers of that state fall out of step.
        GlobalCircleState.role = role;
        GlobalCircleState.banTalk = isBanTalkValue;
        GlobalCircleState.isPrivate = isPrivate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from unregistering, such as a receiver that was never registered, is
            // caught and printed.
            getActivity().unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackPressClick(View v) {
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are handled only when the session is active or tabs exist. Essence and circle
        // bar tabs get every result first.
        if (SessionState.isActive() || fragments.size() != 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null && ((fragment instanceof EssencePostFragment) || (fragment instanceof CircleBarFragment))) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }

            getActivity();
            if (Activity.RESULT_OK == resultCode) {
                if (requestCode == 1001 && data != null) {
                    // A quit with interestType 1 returns at once; any other quit resets role to 0
                    // and hides the red point.
                    boolean isQuit = data.getBooleanExtra("isQuit", false);
                    int interestType = data.getIntExtra("interestType", 0);

                    // This early return also skips the request code 1 forwarding below, which
                    // cannot match 1001 anyway.
                    if (isQuit && interestType == 1) {
                        return;
                    }

                    if (isQuit) {
                        // 退出刷新权限和订阅状态
                        role = 0;
                        syncRoleState();
                        redPointImage.setVisibility(View.GONE);
                    }
                }

                // For code 1002, a quit leaves role untouched and resets the menu icon only for a
                // public circle; a subscribe or login result also resets the icon.
                if (requestCode == 1002 && data != null) {
                    boolean isSubscribeSuccess = data.getBooleanExtra(
                            "isSubscribeSuccess", false);
                    boolean isLogin = data.getBooleanExtra("isLogin", false);
                    boolean isQuite = data.getBooleanExtra("isQuite", false);

                    // The extra read here is "isQuite", a different key from the "isQuit" used for
                    // code 1001.
                    if (isQuite) {
                        if (!isPrivate) {
                            menuButton.setImageResource(R.drawable.title_bar_menu_selector);
                        }
                        return;
                    }

                    if (isSubscribeSuccess || isLogin) {
                        menuButton.setImageResource(R.drawable.title_bar_menu_selector);
                    }
                }

                /**
                 * 登录后返回，重置权限为-1
                 */
                if (requestCode == 900) {
                    // After login, role goes back to -1 so menu taps wait until the new role reply
                    // arrives.
                    role = -1;
                    CircleRoleRequest.send(19011, this,
                            UserManager.getInstance().getToken(), interestId);
                }

            }

            // Request code 1 is forwarded only when the current tab is a KunlunJueFragment, and it
            // is checked whatever the result code.
            if (requestCode == 1) {
                SRPFragment mFragment = getCurrentFragment();
                if (mFragment instanceof KunlunJueFragment) {
                    // A result that is not OK, or has no data, is forwarded as result code 0 with
                    // a null intent.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        mFragment.onActivityResult(requestCode, resultCode, data);
                    } else {
                        mFragment.onActivityResult(requestCode, 0, null);
                    }
                }
            }
        }
    }

    public class UpdateBroadCastRecever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An "update_font" broadcast refreshes the adapter; thanks to POSITION_NONE, every
            // page is re-added so it can show the new font size. It does nothing before the
            // adapter exists.
            String action = intent.getAction();
            if (srpPagerAdapter != null) {
                if ("update_font".equals(action)) {
                    Log.d("callback", "-------------刷新字体大小");
                    srpPagerAdapter.notifyDataSetChanged();
                }
            }
        }

    }
}
