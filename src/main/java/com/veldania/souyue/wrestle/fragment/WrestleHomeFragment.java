/*
 * Builds a tabbed home page whose tabs come from a navigation list loaded over HTTP. onViewCreated
 * styles the tab strip and reads interest settings from the tab-bar config entry of the host
 * activity's current tab. It then starts NavigationLoader with this fragment as listener. A
 * response with request id 10020 is parsed from its 'nav' element and passed to
 * searchResultSuccess, which maps each NavigationBar's category to a fragment type and attaches
 * the pager. Failures show the error state of loadingView, whose refresh action starts the load
 * again. Activity results are forwarded to selected tab fragments, and a font-size broadcast
 * rebuilds the pages.
 */
package com.veldania.souyue.wrestle.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import callback.MethodCallResult;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.SearchAllActivity;
import com.veldania.souyue.circle.fragment.CircleBarFragment;
import com.veldania.souyue.circle.fragment.EssencePostFragment;
import com.veldania.souyue.circle.view.OnTabChangeListener;
import com.veldania.souyue.circle.view.PagerSlidingTabStrip;
import com.veldania.souyue.fragment.BaseTabFragment;
import com.veldania.souyue.fragment.BlogFragment;
import com.veldania.souyue.fragment.ChatRoomFragment;
import com.veldania.souyue.fragment.CommonFragment;
import com.veldania.souyue.fragment.KunlunJueFragment;
import com.veldania.souyue.fragment.MySharesFragment;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.fragment.WebpageFragment;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.HttpResponseListener;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.utils.CircleUtils;
import com.veldania.souyue.utils.ReceiverUtils;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.ListUtils;
import com.veldania.souyue.utils.DensityUtils;
import com.veldania.souyue.ydypt.module.CloudingConfigBean;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import http.HttpRequest;

import common.LayoutResolver;
import session.SessionState;

import loader.NavigationLoader;

import java.util.ArrayList;
import java.util.List;

public class WrestleHomeFragment extends BaseTabFragment implements View.OnClickListener, HttpResponseListener
{
    private View rootView;
    /**
     * 固定标签所显示的页卡
     */
    private PagerSlidingTabStrip tabStrip;

    /**
     * ViewPager
     */
    private CustomViewPager viewPager;

    private WrestleHomePagerAdapter pagerAdapter;

    private List<String> titles = new ArrayList<String>();

    /**
     * Shared with the adapter by reference after setFragments; searchResultSuccess clears and
     * refills it in place, and onActivityResult walks it.
     */
    ArrayList<SRPFragment> fragments = new ArrayList<SRPFragment>();

    private List<BlogFragment> blogFragments = new ArrayList<BlogFragment>();

    protected SharedPrefs appConfig = SharedPrefs.getInstance();

    private ImageView shadowImage;

    private LoadingStateView loadingView;

    private String interestTitle;

    private String srpId;

    private String keyword;

    /**
     * Category assigned to most generated tabs and passed to the CommonFragment built for
     * unmatched categories.
     */
    private String interestTag = "interest";

    private String fromSource;

    private String pageTitle;

    private String widgetMd5;

    /**
     * Starts as an empty list so it is non-null before the first response; searchResultSuccess
     * replaces it with the parsed list.
     */
    public List<NavigationBar> navigations;

    private UpdateBroadCastRecever updateReceiver = new UpdateBroadCastRecever();

    private IntentFilter updateFilter = new IntentFilter("update_font");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Changes the soft-input mode of the whole host activity window so it resizes when the
        // keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        rootView = inflater.inflate(LayoutResolver.resolve(R.layout.wrestle_home_fragment), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {

        // Registered on every view creation; onDestroy wraps the matching unregister in a try so a
        // failure is only printed.
        ReceiverUtils.register(getActivity(), updateReceiver, updateFilter);
        // Wraps the loading container; it is hidden when a navigation list arrives and shows its
        // error state when the list is empty or a request fails.
        loadingView = new LoadingStateView(getActivity(), rootView.findViewById(R.id.ll_data_loading));
        // The whole header layout and the shadow image both lead to the search screen through
        // onClick.
        rootView.findViewById(R.id.wrestle_home_layout).setOnClickListener(this);
        
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.circle_index_indicator);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(DensityUtils.dip2px(getActivity(), 20.0F), 0, 0, 0);

        tabStrip.setTextColorResource(R.color.white);
        tabStrip.setIndicatorColorResource(R.color.wrestle_text_selected_color_red);
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.wrestle_text_selected_color_red));
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_17));
        tabStrip.setUnderlineHeight(getResources().getDimensionPixelOffset(R.dimen.space_2));
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_2));
        tabStrip.setUnderlineColorResource(R.color.transparent);

        viewPager = (CustomViewPager) rootView.findViewById(R.id.circle_index_viewpager);

        shadowImage = (ImageView) rootView.findViewById(R.id.circle_index_shadowImg);

        shadowImage.setOnClickListener(this);

        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.circle_index_indicator_father);
        ThemeViewUtils.setHeadBackground(layout);

        // Tab taps only move the pager; the page change then fires the load listeners below.
        tabStrip.tabChangeListener = new OnTabChangeListener()
        {

            @Override
            public void onTabChanged(int tabIndex)
            {
            	viewPager.setCurrentItem(tabIndex);
            }
        };

        // A page selection, by swipe or tab tap, asks loadCurrentFragmentData to load the shown
        // tab if it has not loaded yet.
        viewPager.addPageChangeListener(new OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int position)
            {
                loadCurrentFragmentData();
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }
            
            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }

        });

        viewPager.addPageChangeListener(new OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int position)
            {
                loadCurrentFragmentData();
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }
            
            @Override
            public void onPageScrollStateChanged(int arg0)
            {

            }

        });
        // Refresh from the error state repeats the same navigation load that onViewCreated starts.
        loadingView.setRefreshListener(new LoadingStateView.RefreshListener()
        {
            @Override
            public final void clickRefresh()
            {
                NavigationLoader.load(WrestleHomeFragment.this);
            }
        });
        // Requires the host to be a MainActivity and the tab-bar config list to hold a CloudingTab
        // at its current tab index; otherwise the cast or lookup throws.
        MainActivity activity = (MainActivity) getActivity();
        CloudingConfigBean.CloudingTab cloudingTab = (CloudingConfigBean.CloudingTab) MainApplication.getInstance()
                .getTabBarConfigList().get(activity.getCurrentTab());

        navigations = new ArrayList<NavigationBar>();
        pagerAdapter = new WrestleHomePagerAdapter(getChildFragmentManager());
        // srpId, keyword and interestTitle are copied into the fragments built later; keyword and
        // interestTitle both take the interest keyword.
        srpId = cloudingTab.getInterest_srpId();
        keyword = cloudingTab.getInterest_keyword();
        interestTitle = cloudingTab.getInterest_keyword();
        fromSource = getActivity().getIntent().getStringExtra("from");
        pageTitle = getActivity().getIntent().getStringExtra("title");
        widgetMd5 = getActivity().getIntent().getStringExtra("md5");
        // The md5 from the launching intent wins; the tab config value is used only when that
        // extra is null or empty.
        if (TextUtils.isEmpty(widgetMd5))
        {
            widgetMd5 = cloudingTab.getWidget_md5();
        }
        // Starts the navigation request last, after srpId, keyword and the adapter that
        // searchResultSuccess relies on are set.
        NavigationLoader.load(this);
    }

    /**
     * Loads the selected tab once; share and chat room tabs are skipped.
     */
    private void loadCurrentFragmentData()
    {
        SRPFragment fragment = getCurrentFragment();
        if (!fragment.isLoaded && !(fragment instanceof MySharesFragment) && !(fragment instanceof ChatRoomFragment))
        {
            fragment.loadData();
        }
    }

    /**
     * Builds one fragment and one title per navigation entry, in list order, so tab index i
     * matches navigations.get(i); when the list is empty the error state is shown and the existing
     * fragments and pager are left as they were.
     */
    public void searchResultSuccess(List<NavigationBar> navs)
    {
        // Hidden first so both branches start from a cleared loading state; the empty branch then
        // shows the error view.
        loadingView.hideView();
        CircleUtils.init(activity);
        navigations = navs;
        if(ListUtils.isEmpty(navigations)) {
            loadingView.showError();
        }else {
           // Cleared in place rather than replaced, because the adapter holds these same list
           // objects.
           fragments.clear();
           titles.clear();
           int i = 0;
           while (i < navigations.size())
           {
                SRPFragment fragment;
                NavigationBar bar = navigations.get(i);

                // A null entry still gets a CommonFragment and an empty title, so positions in
                // fragments and titles stay aligned with navigations.
                if (bar == null)
                {
                    fragment = new CommonFragment(getActivity(), bar);
                    fragment.category = interestTag;
                    fragment.keyword = keyword;
                    fragment.srpId = srpId;
                }
                else
                {
                    // Category decides the fragment type: 'web' gives KunlunJueFragment, the two
                    // named categories give WebpageFragment and EssencePostFragment, 'competition'
                    // gives WrestleMatchFragment, and anything else a CommonFragment tagged with
                    // interestTag. For example, categories [web, competition] yield tab 0
                    // KunlunJueFragment and tab 1 WrestleMatchFragment.
                    String category = bar.category();
                    if ("web".equals(category))
                    {
                        fragment = new KunlunJueFragment(getActivity(), bar);
                        fragment.category = interestTag;
                        fragment.keyword = keyword;
                        fragment.srpId = srpId;
                    }
                    else if ("网页订阅".equals(category))
                    {
                        fragment = new WebpageFragment(getActivity(), bar);
                        fragment.category = interestTag;
                        fragment.keyword = keyword;
                        fragment.srpId = srpId;
                    }
                    else if ("兴趣圈精华区".equals(category))
                    {
                        // EssencePostFragment takes its settings as arguments instead of fields,
                        // including the tag and interest ids of this entry.
                        fragment = new EssencePostFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", interestTitle);
                        bundle.putString("srp_id", srpId);
                        bundle.putString("tag_id", bar.getTag_id());
                        bundle.putLong("interest_id", bar.getInterest_id());
                        bundle.putString("keyword", keyword);
                        fragment.setArguments(bundle);
                    }
                    else if ("competition".equals(category))
                    {
                        fragment = new WrestleMatchFragment();
                        Bundle bundle = new Bundle();
                        // Concatenating with an empty string turns the competition id into the
                        // string argument the fragment receives.
                        bundle.putString("competitionId", bar.getCompetitionId()+"");
                        fragment.setArguments(bundle);
                    }
                    else
                    {
                        fragment = new CommonFragment(getActivity(), bar, interestTag);
                        fragment.category = interestTag;
                        fragment.keyword = keyword;
                        fragment.srpId = srpId;
                    }
                }
                fragments.add(fragment);
                titles.add(bar == null ? "" : bar.title());
                i++;
           }

           // The pager is attached only when at least one fragment was built, and it then opens on
           // the first tab.
           if (fragments.size() > 0)
           {
                pagerAdapter.setFragments(fragments);
                pagerAdapter.setTitles(titles);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(pagerAdapter);
                tabStrip.setViewPager(viewPager);
                viewPager.setCurrentItem(0);
           }
        }
    }

    @Override
    public final void onFailure(String methodName, MethodCallResult mcr)
    {
        loadingView.showError();
    }

    @Override
    public void onHttpError(HttpRequest request)
    {
        loadingView.showError();
    }

    /**
     * Calls the base handler first, then acts only on request id 10020, whose response body holds
     * the navigation array under 'nav'; the TypeToken gives Gson the element type that the generic
     * list would otherwise lose to erasure.
     */
    @Override
    public void onHttpResponse(HttpRequest request)
    {
        super.onHttpResponse(request);
        switch (request.getRequestId())
        {

            case 10020:
                Gson mGson = new Gson();
                List<NavigationBar> nabs = mGson.fromJson(((HttpResponse) request.getResponse()).getBody().get("nav"),
                        new TypeToken<ArrayList<NavigationBar>>()
                        {
                        }.getType());
                searchResultSuccess(nabs);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
			case R.id.wrestle_home_layout:
            case R.id.circle_index_shadowImg:
            {
                // Both clickable views open the search screen with the same fixed identifier.
                SearchAllActivity.invoke(getActivity(), "55baf4e8e2714644899bc0a810647bec");
            }
                break;

            default:
                break;
        }
    }

    /**
     * Reads the outer fragment's lists through setFragments and setTitles; both must be set before
     * the adapter is attached, since getCount and getPageTitle dereference them.
     */
    final class WrestleHomePagerAdapter extends FragmentPagerAdapter
    {

        private List<SRPFragment> fragmentList;

        private List<String> titleList;

        WrestleHomePagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position)
        {
            return fragmentList.get(position);
        }

        @Override
        public final int getCount()
        {
            return fragmentList.size();
        }

        @Override
        public final CharSequence getPageTitle(int position)
        {
            return titleList.get(position);
        }

        /**
         * POSITION_NONE marks every page as changed, so notifyDataSetChanged from the font
         * broadcast makes the pager remove and re-add all pages.
         */
        @Override
        public final int getItemPosition(Object object)
        {
            return POSITION_NONE;
        }

        public final void setFragments(List<SRPFragment> fragments)
        {
            this.fragmentList = fragments;
        }

        public final void setTitles(List<String> titles)
        {
            this.titleList = titles;
        }

    }

    /**
     * Returns the list entry at the pager's current index, or null when the lookup throws, for
     * example before any navigation list arrived; the exception is swallowed.
     */
    final SRPFragment getCurrentFragment()
    {
        SRPFragment fragment = null;
        try
        {
            fragment = (SRPFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        }
        catch (Exception e)
        {
        }
        return fragment;
    }

    public void onBackPressClick(View view)
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            getActivity().unregisterReceiver(updateReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public class UpdateBroadCastRecever extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Broadcasts are ignored until onViewCreated has created the adapter.
            if (pagerAdapter != null)
            {
                if ("update_font".equals(action))
                {
                    Log.d("callback", "-------------刷新字体大小");
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Passes each result to every EssencePostFragment or CircleBarFragment tab, then handles two
     * request codes: 1001 with the quit extras ends the method early, and 1 is forwarded only when
     * the current tab is a KunlunJueFragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);
        // Runs when a session is active or tabs exist; with no tabs the loop does nothing and
        // getCurrentFragment returns null, so the request-code-1 branch is skipped.
        if (SessionState.isActive() || fragments.size() != 0)
        {
            for (Fragment fragment : fragments)
            {
                if (fragment != null
                        && (fragment instanceof EssencePostFragment
                                || fragment instanceof CircleBarFragment))
                {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }

            // Nothing more to do once the user has quit the interest circle
            if (resultCode == Activity.RESULT_OK && requestCode == 1001 && data != null)
            {
                boolean isQuit = data.getBooleanExtra("isQuit", false);
                // interestType defaults to 0, so a result without that extra never takes the early
                // return.
                int interestType = data.getIntExtra("interestType", 0);
                if (isQuit && interestType == 1)
                {
                    return;
                }
            }

            if (requestCode == 1)
            {
                SRPFragment mFragment = getCurrentFragment();
                if (mFragment instanceof KunlunJueFragment)
                {
                    if (resultCode == Activity.RESULT_OK && data != null)
                    {

                        mFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    else
                    {
                        // A cancelled or data-less result is passed on as result code 0, which is
                        // Activity.RESULT_CANCELED, with null data, so the fragment always sees a
                        // plain cancellation.
                        mFragment.onActivityResult(requestCode, 0, null);
                    }
                }
            }
        }
    }

}
