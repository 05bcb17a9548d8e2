/*
 * Shows an organisation home page: a header with background, logo and name chosen by the "type"
 * extra, a tabbed pager of OrgCardFragment pages, and a join/quit button. onCreate sends the
 * organisation list request (221011), and for type "0" only, a membership request (221012).
 * onHttpResponse picks its handling by request id. The list reply rebuilds the pager and fills the
 * header from the first organisation. The membership reply and each join/quit reply (221010) set
 * the button's label, and a join/quit reply also requests the list again. The button's current
 * label decides whether a tap joins at once or opens the confirmation dialog that sends the quit.
 */
package com.veldania.souyue.activeshow.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.fragment.OrgCardFragment;
import com.veldania.souyue.activeshow.module.ActiveshowPagerslidingTab;
import com.veldania.souyue.activeshow.module.OrganizationItem;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.league.wheel.WheelDialog;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.utils.ImageLoaderHelper;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.view.ConfirmDialog;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import imageloader.ImageLoader;
import imageloader.ImageOptions;

import activeshownet.JoinOrgRequest;
import activeshownet.OrgInfoRequest;
import activeshownet.OrgListRequest;

import login.LoginChecker;

import http.HttpRequest;
import http.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织首页
 */
public class CreateServiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Runs the runnables that drawableCallback schedules and removes the ones it unschedules.
     */
    private final Handler handler = new Handler();
    /**
     * Disk-only caching, used to prefetch the organisation logo in updateHeader.
     */
    public static ImageOptions options = new ImageOptions.ImageOptionsBuilder().cacheOnDisk(true)
            .cacheInMemory(false).build();
    private ViewPager viewPager;
    // 背景图片
    private ImageView bgView;
    private ImageView logoView;
    private TextView nameView;
    TextView titleView;
    private ActiveshowPagerslidingTab tabs;
    private TextView joinButton;
    private OrgPagerAdapter pagerAdapter;
    private Drawable bgDrawable = null;
    /**
     * Indicator colour of the tabs; saved in onSaveInstanceState and reapplied in
     * onRestoreInstanceState.
     */
    private int barColor = 0xff666666;
    /**
     * Confirmation before quitting; confirming sends request 221010 with mode 2, and the tap
     * handler sends mode 1 to join.
     */
    ConfirmDialog joinDialog;
    String orgId;
    private String orgType;
    /**
     * Sends each invalidated drawable to the action bar background and uses handler for the
     * drawable's timed runnables.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };
    /**
     * Starts as the default image; a logo tap opens the image viewer only after updateHeader has
     * replaced it with a real logo.
     */
    String logoUrl = "http://img.cdn.example/selfcreate/default/default_13.jpg!sy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activeshow_main);

        titleView = (TextView) findViewById(R.id.activity_bar_title);
        ThemeViewUtils.setHeadBackground((RelativeLayout) findViewById(R.id.rl_login_titlebar));
        ThemeViewUtils.setTitleTextColor(titleView);

        logoView = (ImageView) findViewById(R.id.iv_community_logo);
        logoView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.tv_head_name);
        bgView = (ImageView) findViewById(R.id.iv_community_bg);
        joinButton = (TextView) findViewById(R.id.activeshow_addorg);
        joinButton.setOnClickListener(this);
        //退出组织确认框
        joinDialog = new ConfirmDialog(this, R.layout.activeshow_enter_dialog, new WheelDialog.ConfirmCallback() {

            @Override
            public void onConfirm(Object object) {
                JoinOrgRequest addDeleteOrgReq = new JoinOrgRequest(
                        221010, CreateServiceActivity.this);
                addDeleteOrgReq.setParams(orgId, 2);
                RequestManager.getInstance()
                        .addRequest(addDeleteOrgReq);
            }
        });


        // The long extra is turned into text, so a missing "orgid" becomes "0".
        orgId = getIntent().getLongExtra("orgid", 0) + "";
        orgType = getIntent().getStringExtra("type");
        // A missing or empty type is handled as "0", the organisation type whose logo and name
        // come from the server. Types "1" and "2" and every other value get a fixed background,
        // logo and name.
        if (StringUtils.isEmpty(orgType)) {
            orgType = "0";
        }
        if ("0".equals(orgType)) {
            ImageLoaderHelper.loader.displayImage(
                    "http://img.cdn.example/org/1702/2114/13/149370063004341487657633.png!android",
                    bgView, ImageLoaderHelper.bgOptions);
            titleView.setText("组织首页");
        } else if ("1".equals(orgType)) {
            ImageLoaderHelper.loader.displayImage(
                    "http://img.cdn.example/org/1702/2114/13/14921573264671487657639.png!android",
                    bgView, ImageLoaderHelper.bgOptions);
            nameView.setText("创业");
            logoView.setImageResource(R.drawable.activeshow_chuangye);
            titleView.setText("创业");
        } else if ("2".equals(orgType)) {
            ImageLoaderHelper.loader.displayImage(
                    "http://img.cdn.example/org/1702/2114/14/149017367818031487657645.png!android",
                    bgView, ImageLoaderHelper.bgOptions);
            nameView.setText("公益");
            logoView.setImageResource(R.drawable.activeshow_gongyi);
            titleView.setText("公益");
        } else {
            ImageLoaderHelper.loader.displayImage(
                    "http://img.cdn.example/org/1702/2114/15/149513370082421487657755.png!android",
                    bgView, ImageLoaderHelper.bgOptions);
            nameView.setText("兴趣");
            logoView.setImageResource(R.drawable.activeshow_xingqu);
            titleView.setText("兴趣");
        }
        // Called with empty values, so for type "0" the logo shows the loading placeholder and the
        // name is left unchanged.
        updateHeader("", "");
        tabs = (ActiveshowPagerslidingTab) findViewById(R.id.tabs);
        tabs.setShouldExpand(true);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // A null list gives an empty pager until the list reply arrives.
        pagerAdapter = new OrgPagerAdapter(getSupportFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);
        // 4 dp is converted to pixels for the screen, so a density of 2.0 gives an 8-pixel gap
        // between pages.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        setBarColor(barColor);

        OrgListRequest reqGet = new OrgListRequest(
                221011, this);
        reqGet.setParams(orgType, orgId);
        RequestManager.getInstance()
                .addRequest(reqGet);
        // Membership is requested only for type "0"; for other types the join button is never
        // updated by the code here.
        if ("0".equals(orgType)) {
            OrgInfoRequest getOrgInfoReq = new OrgInfoRequest(
                    221012, this);
            getOrgInfoReq.setOrgId(orgId);
            RequestManager.getInstance()
                    .addRequest(getOrgInfoReq);
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
    }

    @Override
    public void onHttpStart(HttpRequest request) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    private void setBarColor(int newColor) {
        tabs.setIndicatorColor(newColor);
        barColor = newColor;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentColor", barColor);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        barColor = savedInstanceState.getInt("currentColor");
        setBarColor(barColor);
    }

    /**
     * 更新logo,name
     */
    private void updateHeader(String interestLogo, String orgName) {
        if ("0".equals(orgType)) {
            if (StringUtils.isEmpty(interestLogo)
                    || interestLogo.endsWith(".gif")) {
                logoView.setImageResource(R.drawable.activeshow_loading_small);
            } else {
                //cache image
                ImageLoader.getInstance()
                        .loadImage(interestLogo,
                                options, null);
                logoUrl = interestLogo;
                ImageLoaderHelper.loader.displayImage(interestLogo, logoView, ImageLoaderHelper.logoOptions);
            }
        }

        if (!StringUtils.isEmpty(orgName)) {
            nameView.setText(orgName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activeshow_addorg:
                // The button's state is kept only in its label, set by the 221012 and 221010
                // handlers. A join needs a logged-in user, or the login screen opens instead; any
                // other label opens the quit confirmation.
                if (((TextView) v).getText().equals("加入组织")) {
                    if (LoginChecker.isLoggedIn()) {
                        JoinOrgRequest addOrgReq = new JoinOrgRequest(
                                221010, CreateServiceActivity.this);
                        addOrgReq.setParams(orgId, 1);
                        RequestManager.getInstance()
                                .addRequest(addOrgReq);
                    } else {
                        NavigationUtils.gotoLogin(this);
                    }
                } else {
                    joinDialog.show();
                }
                break;
            case R.id.iv_community_logo:
                List<String> logoList = new ArrayList<String>();
                // A tap on the default or empty logo does nothing; any other URL opens the viewer
                // with that single image.
                if (StringUtils.isEmpty(logoUrl) || logoUrl.equals("http://img.cdn.example/selfcreate/default/default_13.jpg!sy")) {
                } else {
                    logoList.add(logoUrl);
                    NavigationUtils.showImages(this, logoList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        switch (request.getRequestId()) {
            case 221011:
                // An empty list gives an empty pager and leaves the header as it is.
                List<OrganizationItem> organisations = (List<OrganizationItem>) request
                        .getResponse();

                // The adapter is detached and the old fragments removed before a new adapter is
                // built. FragmentPagerAdapter reuses fragments it finds in the fragment manager,
                // so without this the new adapter would show the old pages instead of calling
                // getItem.
                viewPager.setAdapter(null);
                pagerAdapter.removePages();
                pagerAdapter = new OrgPagerAdapter(getSupportFragmentManager(),
                        organisations);
                viewPager.setAdapter(pagerAdapter);

                pagerAdapter.notifyDataSetChanged();
                // The tabs are rebound to the new adapter and organisation list each time the list
                // arrives.
                tabs.setViewPager(viewPager, organisations, 1);

                if (organisations.size() > 0) {
                    updateHeader(
                            organisations.get(0).getOrgLogo(),
                            organisations.get(0)
                                    .getOrgName());
                }


                if ("0".equals(orgType)) {
                    nameView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                break;
            case 221012:
                // Code 1 shows the quit label and code 0 the join label. Any other code leaves the
                // button unchanged, which keeps it hidden if it has not yet been shown.
                JsonObject res = ((HttpResponse) request.getResponse()).getBody();
                int type = res.get("code")
                        .getAsInt();
                if (type == 1) {
                    joinButton.setVisibility(View.VISIBLE);
                    joinButton.setBackgroundResource(R.drawable.activeshow_joinorg);
                    joinButton.setText("退出组织");
                    joinButton.setTextColor(0xFF000000);
                } else if (type == 0) {
                    joinButton.setVisibility(View.VISIBLE);
                    joinButton
                            .setBackgroundResource(R.drawable.activeshow_green_btn_normal);
                    joinButton.setText("加入组织");
                    joinButton.setTextColor(0xFFFFFFFF);
                }
                break;
            case 221010:
                //1，代表加入组织，2，代表退出组织
                JsonObject resJson = ((HttpResponse) request.getResponse()).getBody();
                // Type 1 means the user has now joined, so the quit label is shown; any other type
                // shows the join label. The list is then requested again so the pages match the
                // new membership.
                int signType = resJson.get("type").getAsInt();
                if (signType == 1) {
                    joinButton.setBackgroundResource(R.drawable.activeshow_joinorg);
                    joinButton.setText("退出组织");
                    joinButton.setTextColor(0xFF000000);
                } else {
                    joinButton
                            .setBackgroundResource(R.drawable.activeshow_green_btn_normal);
                    joinButton.setText("加入组织");
                    joinButton.setTextColor(0xFFFFFFFF);
                }
                OrgListRequest orgListReq = new OrgListRequest(
                        221011, this);
                orgListReq.setParams(orgType, orgId);
                RequestManager.getInstance()
                        .addRequest(orgListReq);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps every fragment it has handed out in pages, so removePages can take them out of the
     * fragment manager before the next list replaces this adapter.
     */
    public final class OrgPagerAdapter extends FragmentPagerAdapter {
        private List<OrganizationItem> orgItems;
        private final List<Fragment> pages = new ArrayList<Fragment>();

        public OrgPagerAdapter(FragmentManager fm,
                               List<OrganizationItem> orgItems) {
            super(fm);
            if (orgItems != null) {
                this.orgItems = orgItems;
            } else {
                this.orgItems = new ArrayList<OrganizationItem>();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return orgItems.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return orgItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return an existing fragment, so a fragment is recorded only the
            // first time it appears.
            Object page = super.instantiateItem(container, position);
            if (!pages.contains(page)) {
                pages.add((Fragment) page);
            }
            return page;
        }

        private void removePages() {
            // commitNowAllowingStateLoss removes the fragments at once, before the replacement
            // adapter looks them up, and also works after the state has been saved.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment page : pages) {
                transaction.remove(page);
            }
            transaction.commitNowAllowingStateLoss();
            pages.clear();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its own organisation item plus the activity's orgId and the first
            // organisation's name and logo, so the list must not be empty when a page is built.
            return OrgCardFragment.newInstance(orgItems.get(position), orgId,
                    orgItems.get(0).getOrgName(), orgItems.get(0).getOrgLogo());
        }

    }

}
