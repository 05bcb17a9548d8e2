/*
 * Serves one screen for either a wrestling player's profile or a competition's profile, chosen by
 * the intent's pageType extra. onCreate inflates the matching header stub and wires the
 * drag-to-collapse header, the tab strip and the pager, then sends a profile request.
 * onHttpResponse parses the reply into playerInfo or matchInfo, fills the header and builds one
 * tab fragment per navigation entry through setupFragments. The follow button sends follow or
 * unfollow requests whose replies (ids 16003 and 16002) update the bean and then call
 * refreshFollowState. Sharing opens a ShareDialog whose choice comes back to loadData(position).
 * panelState is shared by the header listener and the tab scroll listeners, so scrolling a list
 * upward re-enables header dragging once the header is collapsed.
 */
package com.veldania.souyue.wrestle.activity;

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
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tuita.sdk.AppNameProvider;
import com.umeng.analytics.MobclickAgent;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.activity.InCommunityActivity;
import com.veldania.souyue.activeshow.view.DragTopLayout;
import com.veldania.souyue.activity.ActivityCallback;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.fragment.CircleBarFragment;
import com.veldania.souyue.circle.fragment.EssencePostFragment;
import com.veldania.souyue.circle.view.PagerSlidingTabStrip;
import com.veldania.souyue.fragment.BlogFragment;
import com.veldania.souyue.fragment.ChatRoomFragment;
import com.veldania.souyue.fragment.CommonFragment;
import com.veldania.souyue.fragment.KunlunJueFragment;
import com.veldania.souyue.fragment.MySharesFragment;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.share.QQShareHelper;
import com.veldania.souyue.share.QZoneShareHelper;
import com.veldania.souyue.share.WeChatFriendShareHelper;
import com.veldania.souyue.share.WeiboShareHelper;
import com.veldania.souyue.ui.AbsListViewScrollListener;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.lib.DialogPlus;
import com.veldania.souyue.ui.lib.DialogPlusManager;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.CircleUtils;
import com.veldania.souyue.utils.ImageLoaderHelper;
import com.veldania.souyue.utils.ListUtils;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.utils.ReceiverUtils;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.view.ShareDialog;
import com.veldania.souyue.wrestle.bean.WrestleMatchHomeInfoBean;
import com.veldania.souyue.wrestle.bean.WrestlePlayerInfoBean;
import com.veldania.souyue.wrestle.fragment.WrestleIMGroupFragment;
import com.veldania.souyue.wrestle.fragment.WrestleMatchFragment;
import com.veldania.souyue.wrestle.fragment.WrestleShortVedioFragment;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import imageloader.ImageLoader;
import imageloader.ImageOptions;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import share.ShareContent2;

import channel.ChannelConfig;

import login.LoginChecker;

import http.HttpRequest;
import http.RequestManager;

import config.AppConfig;
import session.SessionState;

import go.MatchFollowRequest;
import go.MatchHomeRequest;
import go.PlayerFollowRequest;
import go.PlayerInfoRequest;
import go.WrestleRequests;

import follow.FollowHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 搏击app 选手个人资料、赛事个人资料共用页
 */
public class WrestlePersonMatchHomeActivity extends BaseActivity implements View.OnClickListener, ActivityCallback {

    /**
     * Value of the pageType extra for a player page. onCreate also tests pageType against the
     * literal 1 for this same case.
     */
    public static final int PERSON_HOME = 1;
    /**
     * Value of the pageType extra for a competition page. The load, follow and share branches
     * treat any pageType other than PERSON_HOME as a competition page.
     */
    public static final int MATCH_HOME = 2;

    /**
     * Shared image options that cache on disk but not in memory.
     */
    public static ImageOptions options = new ImageOptions.ImageOptionsBuilder().cacheOnDisk(true).cacheInMemory(false).build();
    public static final int REQUEST_CODE_MEMBER_SETTING_ACTIVITY = 1001; // 退出圈子
    public static final int REQUEST_CODE_POST_DETAIL_ACTIVITY = 1002; // 精华帖
    public static final int REQUEST_CODE_LOGIN_ACTIVITY = 900;

    private ImageView headerBgView;  // 头部背景
    private ImageView infoBgView;    // 圈子信息背景图

    private ImageView iconView;  // 头像
    private TextView topText;  // 选手姓名
    private TextView middleText;
    private TextView bottomText;  // 关注数和粉丝数
    private TextView matchBottomText;  // 赛事名称

    private ImageButton backButton; // 返回按钮
    ImageView shareButton;   // 分享
    private ImageView followButton;
    private RelativeLayout titleBar; //头部titlebar View
    private String fromSource;
    private String extraValue;
    TextView circleNameView; // 标题栏名称
    DragTopLayout dragLayout; // 上下拖拽Layout
    View progressBar;
    /**
     * Either PERSON_HOME or MATCH_HOME, read in onCreate with 1 as the default, so an intent
     * without the extra opens a player page.
     */
    int pageType;
    private LoadingStateView loadingView;

    public List<NavigationBar> navs;
    private PagerSlidingTabStrip tabStrip;
    private CustomViewPager viewPager;
    private List<String> navTitles = new ArrayList<String>();
    /**
     * Tab fragments in pager order. setupFragments rebuilds this list, and the adapter is handed
     * this same list, so index i here is pager page i.
     */
    ArrayList<SRPFragment> fragments = new ArrayList<SRPFragment>();
    private List<BlogFragment> blogFragments = new ArrayList<BlogFragment>();

    protected SharedPrefs settingsManager = SharedPrefs.getInstance();
    /**
     * Registered in onCreate for the update_font action and unregistered in onDestroy; on each
     * broadcast it makes the adapter redraw every page.
     */
    private UpdateBroadCastRecever updateReceiver = new UpdateBroadCastRecever();
    private IntentFilter updateFilter = new IntentFilter("update_font");
    private FragmentsPagerAdapter pagerAdapter;

    private String keyword;
    /**
     * Passed as the category to the CommonFragment and KunlunJueFragment tabs.
     */
    private String contentType = "interest";
    /**
     * Mirrors the loaded bean's isFollow == 1 and is kept current by refreshFollowState. The
     * follow click always requests the opposite of this value.
     */
    private boolean isFollowed = false;
    private boolean refreshEnabled = true;
    /**
     * 1 while the header is expanded and 2 while it is collapsed. It is written by the
     * DragTopLayout listener and read by the scroll listeners, which re-enable dragging only in
     * state 2.
     */
    int panelState = 1;
    /**
     * Opens a player page for a result, with a slide-in animation. userId is compared with the
     * logged-in user to hide the follow button, and it is passed to the dynamic tab.
     */
    public static void invokePerson(Activity context, String playerId, String userId, int requestcode) {
        Intent intent = new Intent(context, WrestlePersonMatchHomeActivity.class);
        intent.putExtra("playerId", playerId);
        intent.putExtra("userId", userId);
        intent.putExtra("pageType", PERSON_HOME);
        context.startActivityForResult(intent, requestcode);
        context.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
    /**
     * Same player page as invokePerson, but started from any Context, with no result code and no
     * custom animation.
     */
    public static void invokePersonContext(Context context, String playerId, String userId) {
        Intent intent = new Intent(context, WrestlePersonMatchHomeActivity.class);
        intent.putExtra("playerId", playerId);
        intent.putExtra("userId", userId);
        intent.putExtra("pageType", PERSON_HOME);
        context.startActivity(intent);
    }
    /**
     * Opens a competition page. No player or user id is sent, so those fields stay null on that
     * page.
     */
    public static void invokeMatch(Activity context, String competitionId, int requestcode) {
        Intent intent = new Intent(context, WrestlePersonMatchHomeActivity.class);
        intent.putExtra("competitionId", competitionId);
        intent.putExtra("pageType", MATCH_HOME);
        context.startActivityForResult(intent, requestcode);
        context.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.wrestle_person_home_activity);
        // 注册字体更新接收器
        ReceiverUtils.register(this, updateReceiver, updateFilter);

        // All three ids are read whatever the page type, so the ids that belong to the other page
        // type end up null.
        pageType = getIntent().getIntExtra("pageType", 1);
        playerId = getIntent().getStringExtra("playerId");
        userId = getIntent().getStringExtra("userId");
        competitionId = getIntent().getStringExtra("competitionId");
        // Only the header stub for this page type is inflated, so iconView and followButton point
        // into that stub. Views that exist only in the other stub stay null, for example topText
        // and bottomText on a competition page.
        if(pageType == 1){
            ((ViewStub)findViewById(R.id.viewstub_title)).inflate();
            iconView = (ImageView) findViewById(R.id.iv_icon);
            topText = (TextView) findViewById(R.id.tv_top);
            middleText = (TextView) findViewById(R.id.tv_middle);
            bottomText = (TextView) findViewById(R.id.tv_bottom);
            followButton = (ImageView) findViewById(R.id.iv_follow);
            followButton.setOnClickListener(this);

            // A user cannot follow their own player page, so the button is hidden when the page's
            // userId is the current user. INVISIBLE keeps the layout space the button takes.
            if(TextUtils.equals(UserManager.getInstance().getUserId(), userId)){
                followButton.setVisibility(View.INVISIBLE);
            }
            findViewById(R.id.percenter_bg_mark).setVisibility(View.INVISIBLE);
        } else if (pageType == 2) {
            ((ViewStub)findViewById(R.id.viewstub_march_title)).inflate();
            iconView = (ImageView) findViewById(R.id.iv_match_icon);
            matchBottomText = (TextView) findViewById(R.id.tv_match_bottom);
            followButton = (ImageView) findViewById(R.id.iv_match_follow);
            followButton.setOnClickListener(this);
        }
        // Wraps the loading area. Its error state offers a refresh that re-sends the profile
        // request for this page type.
        loadingView = new LoadingStateView(this, findViewById(R.id.ll_data_loading));
        progressBar =  findViewById(R.id.refresh_progressbar);
        infoBgView = (ImageView) findViewById(R.id.iv_information_bg);
        dragLayout = (DragTopLayout) findViewById(R.id.community_content);
        backButton = (ImageButton) findViewById(R.id.circle_index_back_imgBtn);
        circleNameView = (TextView) findViewById(R.id.circle_index_circlename_tv);

        shareButton = (ImageView) findViewById(R.id.btn_detail_share);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        headerBgView = (ImageView) findViewById(R.id.percenter_bg);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.circle_index_indicator);
        titleBar = (RelativeLayout) findViewById(R.id.rl_circle_index_titlebar);

        tabStrip.setShouldExpand(true);
        tabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
        tabStrip.setSelectedTextColorResource(R.color.pstrip_text_selected_color_red);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.pstrip_text_selected_color_red));
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_14));
        tabStrip.setUnderlineHeight(getResources().getDimensionPixelOffset(R.dimen.space_0_8));
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_1));
        tabStrip.setUnderlineColorResource(R.color.bar_line_color);
        circleNameView.setVisibility(View.GONE);

        viewPager = (CustomViewPager) findViewById(R.id.circle_index_viewpager);
        dragLayout.setRefreshRatio(1.3f);
        dragLayout.setPanelListener(new DragTopLayout.PanelStateListener() {
            @Override
            public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
                // Expanded means the header image is fully shown, so the title text is hidden and
                // the title bar stays transparent over the image.
                if (panelState == DragTopLayout.PanelState.EXPANDED) {
                    WrestlePersonMatchHomeActivity.this.panelState = 1;
                    circleNameView.setVisibility(View.GONE);
                    findViewById(R.id.rl_title).setBackgroundColor(Color.TRANSPARENT);

                } else if (panelState
                        == DragTopLayout.PanelState.COLLAPSED) {
                    // Collapsed means the header image is gone, so the name shows on a black title
                    // bar.
                    WrestlePersonMatchHomeActivity.this.panelState = 2;
                    circleNameView.setVisibility(View.VISIBLE);
                    findViewById(R.id.rl_title).setBackgroundColor(Color.BLACK);
                }
            }

            @Override
            public void onRefresh() {
                dragLayout.setRefreshing(false);

                // When offline, the progress bar is hidden and a toast is shown, and no tab is
                // refreshed.
                if (!RequestManager.getInstance().isNetworkAvailable(WrestlePersonMatchHomeActivity.this)) {
                    progressBar.setVisibility(View.GONE);
                    ToastHelper.makeText(WrestlePersonMatchHomeActivity.this, "", 500);
                    ToastHelper.show();
                    return;
                }

                SRPFragment currentFragment = getCurrentFragment();
                if(currentFragment != null){
                    if (currentFragment instanceof CircleBarFragment) {
                        PullToRefreshListView listView = ((CircleBarFragment)currentFragment).listView;
                        if (listView != null) {
                            listView.setRefreshing();
                        }
                    }

                    if (currentFragment instanceof BlogFragment) {
                        BlogFragment fragment = (BlogFragment)currentFragment;
                        if (fragment.listView != null) {
                            fragment.listView.setRefreshing();
                        }
                    }

                    // This tab has no pull-to-refresh list here, so it is reloaded by re-running
                    // onViewCreated with null arguments.
                    if (currentFragment instanceof KunlunJueFragment) {
                        KunlunJueFragment fragment = (KunlunJueFragment) currentFragment;
                        fragment.onViewCreated(null, null);
                    }

                    if (currentFragment instanceof EssencePostFragment) {
                        EssencePostFragment fragment = (EssencePostFragment) currentFragment;
                        PullToRefreshListView listView = fragment.getListView();
                        if (listView != null) {
                            listView.setRefreshing();
                        }
                    }

                    if (currentFragment instanceof CommonFragment) {
                        CommonFragment commonFragment = (CommonFragment) currentFragment;
                        if (commonFragment.listView != null) {
                            commonFragment.listView.setRefreshing();
                        }
                    }

                }

            }
        });
        // Selecting a tab from the strip re-attaches the header-restoring scroll listener to the
        // newly current page.
        tabStrip.pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                attachScrollListener(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        // The pager has two selection listeners: this one loads the page's data the first time it
        // is shown, and the next one re-attaches the scroll listener.
        viewPager.addPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                loadCurrentFragmentIfNeeded();
            }
        });
        viewPager.addPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                attachScrollListener(arg0);
            }
        });
        // The retry button on the error view repeats the same profile request that onCreate sent
        // for this page type.
        loadingView.setRefreshListener(new LoadingStateView.RefreshListener() {

            @Override
            public void clickRefresh() {
                if(pageType == PERSON_HOME){
                    loadPlayerHome();
                } else {
                    loadMatchHome();
                }

            }
        });
        navs = new ArrayList<NavigationBar>();
        // The adapter starts without fragments. It is attached to the pager only inside
        // setupFragments, once the profile response has arrived.
        pagerAdapter = new FragmentsPagerAdapter(getSupportFragmentManager());

        keyword = getIntent().getStringExtra("keyword");

        // A missing keyword is replaced, so the tab fragments never receive a null keyword.
        if (StringUtils.isNotEmpty(keyword)) {
            keyword = keyword.replaceAll("", " ");
        } else {
            keyword = "";
        }

        fromSource = getIntent().getStringExtra("from");
        extraValue = getIntent().getStringExtra("");

        // 切换主题时修改相应控件背景色
        ThemeViewUtils.setTitleTextColor(circleNameView);
        ThemeViewUtils.setHeadBackground(titleBar);

        // The title bar starts transparent with white text so it lies over the header image,
        // overriding the theme colors set just above. The panel listener later switches rl_title
        // between transparent and black.
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        circleNameView.setTextColor(Color.WHITE);

        // The first load. Everything below the header stays in the loading state until
        // onHttpResponse or onHttpError runs.
        if(pageType == PERSON_HOME){
            loadPlayerHome();
        } else {
            loadMatchHome();
        }

        MobclickAgent.onEvent(this, "circle_activity");
        // Some channel configurations hide the search button entirely.
        if (ChannelConfig.isSearchDisabled()) {
            findViewById(R.id.circle_index_search_imgBtn).setVisibility(View.GONE);
        }
    }
    /**
     * Set only by a successful 16001 response. It stays null on a competition page and before the
     * player response arrives.
     */
    WrestlePlayerInfoBean playerInfo;
    private String playerId;
    private String userId;
    private String competitionId;
    /**
     * Queues the competition profile request, whose reply comes back to onHttpResponse as 16004.
     * It also calls WrestleRequests.requestHome with the competition id; the last argument here is
     * 2, matching MATCH_HOME, where loadPlayerHome passes 1.
     */
    private void loadMatchHome() {
        MatchHomeRequest matchRequest = new MatchHomeRequest(16004,this);
        matchRequest.setCompetitionId(competitionId);
        RequestManager.getInstance().addRequest(matchRequest);

        WrestleRequests.requestHome(this,competitionId, 1, 2);
    }
    /**
     * Queues the player profile request (id 16001) and the matching requestHome call for the
     * player id.
     */
    final void loadPlayerHome() {
        PlayerInfoRequest playerRequest = new PlayerInfoRequest(16001,this);
        playerRequest.setPlayerId(playerId);
        RequestManager.getInstance().addRequest(playerRequest);

        WrestleRequests.requestHome(this,playerId, 1, 1);
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        super.onHttpResponse(request);
        // Each request id picks a branch: 16001 is the player profile, 16004 the competition
        // profile, 16003 a successful follow and 16002 a successful unfollow.
        switch (request.getRequestId()) {
            case 16001:
                HttpResponse response = (HttpResponse) request.getResponse();
                // A reply whose code is not 200 is treated like a network error, so the error view
                // with its retry button is shown.
                if (response.getCode() != 200) {
                    onHttpError(request); // 如选手不存在
                    break;
                }
                getPlayerInfoSuccess(response);
                // The FollowHelper is created only after the player has loaded. It receives
                // pageSelectListener so it can jump to the group tab, and the follow reply later
                // asks it whether a group can be joined.
                followHelper = new FollowHelper(this, pageSelectListener, playerId);
                break;
            case 16002:
                // Unfollow succeeded. isFollow becomes 2, which means not followed, and on a
                // player page the fan count drops by one (for example 10 becomes 9) before the
                // counts are redrawn.
                if(pageType == PERSON_HOME){
                    playerInfo.setIsFollow(2);
                    playerInfo.setFansNum(playerInfo.getFansNum()-1);
                    bottomText.setText(playerInfo.getFollowNum() + "" + playerInfo.getFansNum() + "");
                } else {
                    matchInfo.setIsFollow(2);
                }
                refreshFollowState();

                String msg = "\u53d6\u6d88\u5173\u6ce8\u6210\u529f";
                Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();

                break;
            case 16003:
                // Follow succeeded. isFollow becomes 1 and the fan count rises by one. If the
                // helper reports a group that can be joined, a join dialog named after the player
                // is offered instead of a plain toast.
                if(pageType == PERSON_HOME){
                    playerInfo.setIsFollow(1);
                    playerInfo.setFansNum(playerInfo.getFansNum()+1);
                    bottomText.setText(playerInfo.getFollowNum() + "" + playerInfo.getFansNum() + "");
                    if(followHelper != null){
                        if (followHelper.canJoinGroup()) {
                            followHelper.showJoinDialog(this, playerInfo.getPlayerName());
                        } else {
                            String followMsg = "";
                            Toast.makeText(MainApplication.getInstance(), followMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    matchInfo.setIsFollow(1);
                    Toast.makeText(MainApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
                }
                refreshFollowState();
                break;
            case 16004:
                // Competition branch: a code other than 200 goes to onHttpError, the same way the
                // player branch does.
                if (((HttpResponse) request.getResponse()).getCode() != 200) {
                    onHttpError(request); // 如赛事不存在
                    break;
                }
                JsonObject object = ((HttpResponse) request.getResponse()).getBody();
                matchInfo = new Gson().fromJson(object,new TypeToken<WrestleMatchHomeInfoBean>(){}.getType());
                matchLogo = matchInfo.getLogo();
                // An empty or GIF logo shows the bundled default image and no URL is loaded.
                if(StringUtils.isEmpty(matchLogo) || matchLogo.endsWith(".gif")){
                    iconView.setImageResource(R.drawable.wrestle_match_logo_default);
                } else {
                    // Preloads the logo with InCommunityActivity's options, then shows it with
                    // corners rounded to radius 10 in RGB_565. The default logo is shown while
                    // loading, for an empty URI and on failure.
                    ImageLoader.getInstance().loadImage(matchLogo, InCommunityActivity.options, null);
                    ImageOptions options = new ImageOptions.ImageOptionsBuilder().showImageOnLoading(R.drawable.wrestle_match_logo_default).showImageForEmptyUri(R.drawable.wrestle_match_logo_default)
                            .showImageOnFail(R.drawable.wrestle_match_logo_default).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).bitmapConfig(Bitmap
                                    .Config
                                    .RGB_565).build();
                    ImageLoaderHelper.loader.displayImage(matchLogo, iconView, options);
                }

                // The header background uses its own placeholder for the loading, empty and
                // failure cases.
                ImageLoaderHelper.loader.displayImage(matchInfo.getImage(), headerBgView,
                        new ImageOptions.ImageOptionsBuilder().showImageOnLoading(R.drawable.wrestle_match_header_bg).showImageForEmptyUri(R.drawable.wrestle_match_header_bg)
                        .showImageOnFail(R.drawable.wrestle_match_header_bg).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build());
                progressBar.setVisibility(View.INVISIBLE);
                dragLayout.setRefreshing(false);

                matchBottomText.setText(matchInfo.getCompetitionName());
                circleNameView.setText(matchInfo.getCompetitionName());
                refreshFollowState();
                loadingView.hideView();
                // CircleUtils.init runs before the tabs are built, the same as on the player path.
                CircleUtils.init(this);
                // The competition's tabs come from the navList field of the response.
                setupFragments(matchInfo.getNavList());
                break;
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
        switch (request.getRequestId()) {
            case 16001:
                progressBar.setVisibility(View.INVISIBLE);
                dragLayout.setRefreshing(false);
                loadingView.showError();
                break;
            case 16002:
            case 16003:
                String followMsg = "";
                Toast.makeText(MainApplication.getInstance(), followMsg, Toast.LENGTH_SHORT).show();
                break;
            case 16004:
                progressBar.setVisibility(View.INVISIBLE);
                dragLayout.setRefreshing(false);
                loadingView.showError();
                break;
            // Any other request id still shows the error view.
            default:
                loadingView.showError();
                break;
        }
    }

    /**
     * Turns the header's touch dragging on or off at the request of other code.
     */
    public void onEvent(Boolean isEnabled) {
        dragLayout.setTouchMode(isEnabled);
    }


    /**
     * Parses the player profile, fills the header views and then builds the tabs. It depends on
     * the person header stub, because it writes to topText, middleText and bottomText.
     */
    public void getPlayerInfoSuccess(HttpResponse response) {

        JsonObject json = response.getBody();
        playerInfo = new Gson().fromJson(json, new TypeToken<WrestlePlayerInfoBean>() {
        }.getType());
        playerImage = playerInfo.getPlayerImage();
        ImageOptions options;
        // The same rule as the competition logo: an empty or GIF photo uses the default drawable.
        if(StringUtils.isEmpty(playerImage) || playerImage.endsWith(".gif")){
            iconView.setImageResource(R.drawable.wrestle_match_logo_default);
        } else {
            // The preload also puts the photo in the disk cache, where loadData later looks for it
            // to use as the share image.
            ImageLoader.getInstance().loadImage(playerImage, InCommunityActivity.options, null);
            options = new ImageOptions.ImageOptionsBuilder().showImageOnLoading(R.drawable.wrestle_match_logo_default).showImageForEmptyUri(R.drawable.wrestle_match_logo_default)
                    .showImageOnFail(R.drawable.wrestle_match_logo_default).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10)).bitmapConfig(Bitmap
                            .Config
                            .RGB_565).build();
            ImageLoaderHelper.loader.displayImage(playerImage, iconView, options);
        }

        circleNameView.setText(playerInfo.getPlayerName());
        progressBar.setVisibility(View.INVISIBLE);
        dragLayout.setRefreshing(false);

        topText.setText(playerInfo.getPlayerName());
        middleText.setText(playerInfo.getRecord());
        bottomText.setText(playerInfo.getFollowNum() + "" +  playerInfo.getFansNum() + "");
        refreshFollowState();
        // Kept from the player profile and stored in the shortUrl field.
        shortUrl = playerInfo.getShortUrl();
        loadingView.hideView();
        CircleUtils.init(this);
        // This local navs hides the field of the same name; setupFragments assigns the field.
        List<NavigationBar> navs =playerInfo. getNav();
        setupFragments(navs);
    }

    /**
     * Rebuilds the tabs from navs; a null or empty list shows the error view. Otherwise each entry
     * gets one fragment chosen by category, in order: for example ["match", "dynamic"] gives a
     * WrestleMatchFragment and then a WrestleShortVedioFragment, titled from nav.title().
     */
    private void setupFragments(List<NavigationBar>navs) {
        this.navs = navs;
        if (ListUtils.isEmpty(navs)) {
            loadingView.showError();
        } else {
            // Can run again after a retry or after logging in. The adapter holds these same list
            // objects, so they are cleared here rather than replaced.
            fragments.clear();
            navTitles.clear();

            for(int i=0; i<navs.size(); i++) {
                NavigationBar nav = navs.get(i);
                SRPFragment fragment = null;
                // A null entry still gets a CommonFragment and a title, so the page indexes stay
                // in step with navs.
                if (nav == null ) {
                    fragment = new CommonFragment(this, nav);
                    fragment.category = contentType;
                    fragment.keyword = keyword;

                } else {
                    String behavor = nav.category();
                    // Web-like categories use a KunlunJueFragment, which refreshes and scrolls
                    // differently from list tabs.
                    if ("web".equals(behavor) || "protistNews".equals(behavor) || "internet".equals(behavor)) {
                        fragment = new KunlunJueFragment(this, nav);
                        fragment.category = contentType;
                        fragment.keyword = keyword;

                    } else if ("match".equals(behavor) || "competition".equals(behavor)) {
                        fragment = new WrestleMatchFragment();
                        Bundle bundle = new Bundle();
                        // The match tab is given the id that fits this page type, along with
                        // pageType itself.
                        if(pageType == PERSON_HOME){
                            bundle.putString("playerId", playerId+"");
                        } else {
                            bundle.putString("competitionId", competitionId+"");
                        }
                        bundle.putInt("pageType", pageType);
                        fragment.setArguments(bundle);
                    } else if ("wrestleGroup".equals(behavor)) {
                        // The group tab always receives playerId, whatever the page type.
                        fragment = new WrestleIMGroupFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("playerId", playerId+"");
                        fragment.setArguments(bundle);

                    } else if ("dynamic".equals(behavor)) {
                        // The dynamic tab lists this user's short videos, keyed by userId.
                        fragment = new WrestleShortVedioFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "users");
                        bundle.putString("userId", userId);
                        fragment.setArguments(bundle);
                    } else {
                        // Any other category falls back to a CommonFragment built with
                        // contentType.
                        fragment = new CommonFragment(this, nav, contentType);
                        fragment.category = contentType;
                        fragment.keyword = keyword;
                    }
                }
                fragments.add(fragment);
                navTitles.add(nav == null ? "" : nav.title());
            }

            if (fragments.size() > 0) {
                pagerAdapter.setFragments(fragments);
                pagerAdapter.setTitles(navTitles);
                // Because getItemPosition returns POSITION_NONE, this notification makes the pager
                // recreate every page after a rebuild.
                pagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(pagerAdapter);
                tabStrip.setViewPager(viewPager);
                // Selecting the page that is already current does not fire onPageSelected, so the
                // first tab gets its scroll listener from the delayed post below.
                viewPager.setCurrentItem(0);

                // With a single tab the strip is hidden, leaving just the one page.
                if (navs.size() == 1) {
                    tabStrip.setVisibility(View.GONE);
                }
            }
            // The 200 ms delay gives the first fragment time to create its views before
            // attachScrollListener looks at them.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    attachScrollListener(0);
                }
            }, 200);
        }
    }

    // 给当前页面设置滚动监听，上滑且头部收起时恢复拖拽
    private void attachScrollListener(int position) {
        // Acts on the pager's current page, found through getCurrentFragment.
        SRPFragment currentFragment = getCurrentFragment();

        if (currentFragment != null) {
            // KunlunJueFragment exposes a scrollListener field rather than a setter. The field is
            // set only once its contentView exists; otherwise nothing is attached.
            if (currentFragment instanceof KunlunJueFragment) {
                KunlunJueFragment kunlunFragment = (KunlunJueFragment) getCurrentFragment();

                if (kunlunFragment != null && kunlunFragment.contentView != null) {
                    kunlunFragment.scrollListener = new AbsListViewScrollListener() {

                        @Override
                        public void onScrollUp() {
                            // Scrolling the list upward while the header is collapsed gives touch
                            // dragging back to the header, so it can be pulled open again.
                            if (panelState == 2) {
                                dragLayout.setTouchMode(true);
                            }
                        }

                        @Override
                        public void onScrollStateChanged(AbsListView arg0, int arg1) {

                        }

                        @Override
                        public void onScrollDown() {
                        }
                    };
                }

            } else {
                // All other tabs take the same listener through setScrollListener.
                currentFragment.setScrollListener(new AbsListViewScrollListener() {

                    @Override
                    public void onScrollUp() {
                        if (panelState == 2) {
                            dragLayout.setTouchMode(true);
                        }
                    }

                    @Override
                    public void onScrollStateChanged(AbsListView arg0, int arg1) {

                    }

                    @Override
                    public void onScrollDown() {

                    }
                });
            }
        }
    }

    // 当前页面尚未加载时加载数据
    private void loadCurrentFragmentIfNeeded() {
        SRPFragment currentFragment = getCurrentFragment();
        // Pages already loaded are skipped, and the share and chat-room fragments are never loaded
        // from here.
        if (!currentFragment.isLoaded && !(currentFragment instanceof MySharesFragment)
                && !(currentFragment instanceof ChatRoomFragment)) {
            currentFragment.loadData();
        }
    }

    /**
     * Returns the current page from the adapter's list, or null if the lookup throws; this
     * happens, for example, before setupFragments has given the adapter a list.
     */
    public SRPFragment getCurrentFragment() {
        try {
            return (SRPFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Backs the pager with the activity's fragment and title lists. Both lists must be set before
     * the adapter is attached.
     */
    final class FragmentsPagerAdapter extends FragmentPagerAdapter {

        private List<SRPFragment> fragments;
        private List<String> titles;

        FragmentsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void setFragments(List<SRPFragment> fragments) {
            this.fragments = fragments;
        }

        public void setTitles(List<String> titles) {
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every notifyDataSetChanged drops and re-adds all pages. The font broadcast and the
            // tab rebuild both rely on this to redraw.
            return POSITION_NONE;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver was registered through ReceiverUtils; any exception from unregistering is
        // caught and printed, so the rest of the teardown still runs.
        try {
            unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The follow helper exists only once a player profile has loaded.
        if(followHelper != null){
            followHelper.release();
        }
    }


    @Override
    public void onBackPressed() {
        onBackPressClick(null);
    }

    @Override
    public void onBackPressClick(View v) {

        // Closes with a slide-out animation that mirrors the slide-in used by invokePerson and
        // invokeMatch.
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);

    }

    public class UpdateBroadCastRecever extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String intentAction = intent.getAction();
            // Only the update_font action causes a redraw, and only once the adapter exists.
            if (pagerAdapter != null && "update_font".equals(intentAction)) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_index_back_imgBtn:
                onBackPressed();
                break;
            // Opens a half-screen web dialog for the current-page URL with the URL-encoded keyword
            // appended, and logs the click.
            case R.id.circle_index_search_imgBtn:
                JSClick jscClick = new JSClick();
                String sKeyWord = Uri.encode(keyword);
                jscClick.setUrl(UrlConfig.S_CURRENT_PAGE + "" + sKeyWord);
                DialogPlusManager.getInstance().showDialog(this, DialogPlus.ScreenType.HALF, jscClick);
                MobclickAgent.onEvent(this, "circle_search_click");
                break;
            case R.id.gctv_icon_edit:
                // Opens GCTVStarComplete when the current user id equals the literal "starUserId",
                // and GCTVStarCheck otherwise.
                String userId = UserManager.getInstance().getUserId();
                if (userId.equals("starUserId")) {
                    NavigationUtils.openUrl(this, UrlConfig.GCTVStarComplete, (SearchResultItem) null);
                } else {
                    NavigationUtils.openUrl(this, UrlConfig.GCTVStarCheck, (SearchResultItem) null);
                }
                break;
            case R.id.iv_match_follow:
            case R.id.iv_follow:
                // A logged-out user is sent to login with request code 10001, and onActivityResult
                // reloads the profile after that login.
                if (!LoginChecker.isLoggedIn()) {
                    goLogin(this, true);
                } else {
                    if(pageType == PERSON_HOME){
                    // Sends the opposite of the current state. For example, if isFollowed is
                    // false, request 16003 goes out with parameter 1 to follow; if it is true,
                    // 16002 goes out with 2 to unfollow.
                    boolean isFollowed = !this.isFollowed;
                    PlayerFollowRequest playerRequest = new PlayerFollowRequest(isFollowed ? 16003 : 16002, this);
                    playerRequest.setFollowParams(playerId, isFollowed ? 1 : 2);
                    RequestManager.getInstance().addRequest(playerRequest);
                    } else {
                        boolean isFollowed = !this.isFollowed;
                        MatchFollowRequest matchRequest = new MatchFollowRequest(isFollowed ? 16003 : 16002, this);
                        matchRequest.setFollowParams(competitionId, isFollowed ? 1 : 2);
                        RequestManager.getInstance().addRequest(matchRequest);
                    }
                }
                break;
            case R.id.btn_detail_share:
                // The share button does nothing until the profile for this page type has arrived.
                if (pageType == PERSON_HOME ? playerInfo == null : matchInfo == null) {
                    break; // 资料还没到, 没有可分享的
                }
                // The list is reused, so it is cleared on each tap. It always contains 1, 7, 4, 11
                // and 12, and it contains 2 and 3 only when a WeChat app id is configured. The
                // dialog passes the chosen value to loadData.
                shareTypes.clear();
                shareTypes.add(1);
                if (StringUtils.isNotEmpty(AppConfig.weChatAppId)) {
                    // 微信验证
                    shareTypes.add(2);
                    shareTypes.add(3);
                }
                shareTypes.add(7);
                shareTypes.add(4);
                shareTypes.add(11);
                shareTypes.add(12);
                shareDialog = new ShareDialog(this, WrestlePersonMatchHomeActivity.this, shareTypes);
                shareDialog.show();
                break;
        }
    }
    private FollowHelper followHelper;

    /**
     * Moves the pager to the first nav entry whose category is wrestleGroup. Its index in
     * playerInfo.getNav() is also its page index, because setupFragments made one page per entry
     * in order: for example, [match, dynamic, wrestleGroup] selects page 2. On a competition page
     * playerInfo is null, so nothing happens.
     */
    FollowHelper.FollowListener pageSelectListener = new FollowHelper.FollowListener() {
        @Override
        public void onOpenGroupTab() {
            if(playerInfo != null){
                int i = 0;
                for(NavigationBar bar : playerInfo.getNav()){
                    if(bar != null && "wrestleGroup".equals(bar.category())){
                        viewPager.setCurrentItem(i);
                        return;
                    }
                    i++;
                }
            }
        }
    };

    /**
     * Starts the login screen with request code 10001, which onActivityResult handles by
     * reloading.
     */
    public void goLogin(Context context, boolean isOnlyLogin) {

        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("Only_Login", isOnlyLogin);
        startActivityForResult(intent, 10001);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early only when there is no active session and no tabs as well; otherwise
        // results are passed on.
        if (!SessionState.isActive() && fragments.size() == 0) {
            return;
        }

        // Only essence-post and circle-bar tabs receive every result, and they receive it before
        // this page handles its own request codes.
        for (Fragment fragment : fragments) {
            if (fragment instanceof SRPFragment) {
                if (fragment instanceof EssencePostFragment || fragment instanceof CircleBarFragment) {
                    SRPFragment srpFragment = (SRPFragment) fragment;
                    srpFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        if (resultCode == RESULT_OK) {

            // 退出圈子
            if (requestCode == REQUEST_CODE_MEMBER_SETTING_ACTIVITY) {
                if (data != null) {
                    boolean isQuit = data.getBooleanExtra("isQuit", false);
                    int interestType = data.getIntExtra("interestType", 0);
                    if (isQuit && interestType == 1) {
                        finish();
                    }
                }
                return;
            }

            // 更新精帖
            if (requestCode == REQUEST_CODE_POST_DETAIL_ACTIVITY) {
                if (data != null) {
                    boolean isUpdateSuccess = data.getBooleanExtra("isUpdateSuccess", false);
                    boolean isLogin = data.getBooleanExtra("isLogin", false);
                    // If the post screen reports isQuite, handling stops here; otherwise the
                    // result continues to the checks below.
                    if(data.getBooleanExtra("isQuite", false)){
                        return;
                    }
                }
            }

        }

        // 将结果转给当前的 KunlunJueFragment
        if (requestCode == 1) {
            SRPFragment fragment = getCurrentFragment();
            if (fragment instanceof KunlunJueFragment) {
                // Only RESULT_OK (-1) with data is passed through as it is. Any other outcome
                // reaches the fragment as code 0 with null data.
                if (resultCode == -1 && data != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                } else {
                    fragment.onActivityResult(requestCode, 0, null);
                }
            }
        }


        // After a login, the profile is reloaded so the follow state and the tabs reflect the
        // signed-in user.
        if (requestCode == 10001) {

            if (LoginChecker.isLoggedIn()) {
                if(pageType == PERSON_HOME){
                    loadPlayerHome();
                } else {
                    loadMatchHome();

                }
            }
        }
    }

    /**
     * Needs the bean for this page type to be loaded, otherwise it throws. isFollow 1 shows the
     * followed icon; any other value, such as the 2 set after an unfollow, shows the follow icon.
     */
    private void refreshFollowState(){
        if(pageType == PERSON_HOME){
            isFollowed = playerInfo.getIsFollow() == 1;
        } else {
            isFollowed = matchInfo.getIsFollow() == 1;
        }
        if (isFollowed) {
            followButton.setImageResource(R.drawable.wrestle_yiguanzhu_selector);
        } else {
            followButton.setImageResource(R.drawable.wrestle_guanzhu_selector);
        }
    }

    @Override
    public void loadData(int position) {
        if (!ScreenUtils.isSdCardAvailable()) {
            Toast.makeText(MainApplication.getInstance(),
                    getString(R.string.sdcard_exist), 0).show();
            return;
        }

        if (!RequestManager.getInstance().isNetworkAvailable(this)) {
            return;
        }

        // Reuses the player photo if the image loader has already cached it on disk. Otherwise
        // shareBitmap keeps any earlier value, which starts as null.
        if (!TextUtils.isEmpty(playerImage)) {
            File file = PhotoUtils.getInstance().getDiskCache().get(playerImage);
            if (file != null) {
                shareBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        }

        // The share link is the player-info page for playerId, with the app name added as
        // pfAppName.
        String shareUrl = PLAYER_INFO_URL + playerId + "&pfAppName=" + AppNameProvider.getAppName(MainApplication.getInstance());
        // 赛事页没有选手资料 (playerInfo 为 null): 分享赛事名
        String title = pageType == PERSON_HOME ? playerInfo.getPlayerName() + "" : matchInfo.getCompetitionName();
        // A player is shared as name plus record; a competition uses its name as both title and
        // content.
        String content = pageType == PERSON_HOME ? "" + playerInfo.getRecord() : matchInfo.getCompetitionName();
        shareContent = new ShareContent2(title, shareUrl, shareBitmap, content,playerImage);
        shareContent.setShareUrl(shareUrl);
        // 1 shares to Weibo, 2 and 3 to WeChat (the boolean tells the two apart), 11 to QQ and 12
        // to QZone. Any other value builds the content and then shares nothing.
        switch (position) {
            case 1:
                WeiboShareHelper.getInstance().shareContent(WrestlePersonMatchHomeActivity.this, shareContent);
                break;
            case 2:
                shareContent.setKeyword("interest_name  interestDesc");
                WeChatFriendShareHelper.getInstance().share(shareContent, false);
                break;
            case 3:
                shareContent.setKeyword("interest_name  interestDesc");
                WeChatFriendShareHelper.getInstance().share(shareContent, true);

                break;
            case 11:
                QQShareHelper.getInstance().share(this, shareContent);
                break;
            case 12:
                QZoneShareHelper.getInstance().share(this, shareContent);
                break;
        }
    }




    /**
     * Base address of the player-info web page on the wrestling host; the player id is appended to
     * it.
     */
    private static final String PLAYER_INFO_URL = UrlConfig.HOST_WRESTLE
            + "WebApi/playerinfo?player_id=";
    private String matchLogo;
    private String shortUrl;

    /**
     * The share image, set in loadData from the disk cache when the player photo is found there.
     */
    private Bitmap shareBitmap;
    private ShareDialog shareDialog;
    private ShareContent2 shareContent;
    private String playerImage;
    private List<Integer> shareTypes = new ArrayList<Integer>();
    /**
     * Set only by a successful 16004 response; it stays null on a player page.
     */
    private WrestleMatchHomeInfoBean matchInfo;
}
