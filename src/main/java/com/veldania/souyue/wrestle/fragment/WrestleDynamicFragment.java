/*
 * Shows a three-tab pager of short-video feeds, one WrestleShortVedioFragment per entry of
 * tabTypes, with a tab strip that drives the pager. onViewCreated builds or reuses the tab
 * fragments and hands the shared fragments and titles lists to the inner adapter. It then opens on
 * the middle tab, and each page selection triggers a one-time load of the shown tab through
 * getCurrentFragment. A static flag lets other code ask for the follow tab on the next resume, and
 * a font-size broadcast makes the adapter rebuild its pages. Tapping the shadow text or image
 * broadcasts a record request for logged-in users or opens login otherwise.
 */
package com.veldania.souyue.wrestle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veldania.souyue.R;
import com.veldania.souyue.circle.view.OnTabChangeListener;
import com.veldania.souyue.circle.view.PagerSlidingTabStrip;
import com.veldania.souyue.fragment.BaseTabFragment;
import com.veldania.souyue.fragment.ChatRoomFragment;
import com.veldania.souyue.fragment.MySharesFragment;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.utils.CircleUtils;
import com.veldania.souyue.utils.ReceiverUtils;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import config.AppConfig;

import common.LayoutResolver;

import java.util.ArrayList;
import java.util.List;

public class WrestleDynamicFragment extends BaseTabFragment implements View.OnClickListener
{
    private View rootView;

    private PagerSlidingTabStrip tabStrip;

    private CustomViewPager viewPager;

    private WrestleDynamicPagerAdapter pagerAdapter;

    private List<String> titles = new ArrayList<String>();

    /**
     * Same list object the adapter reads after setFragments, so getCurrentFragment returns exactly
     * these instances.
     */
    ArrayList<SRPFragment> fragments = new ArrayList<SRPFragment>();

    protected SharedPrefs appConfig = SharedPrefs.getInstance();

    private ImageView shadowImage;

    /**
     * Registered in onViewCreated with updateFilter and unregistered in onDestroy; only the
     * update_font action is acted on.
     */
    private UpdateBroadCastRecever updateReceiver = new UpdateBroadCastRecever();

    private IntentFilter updateFilter = new IntentFilter("update_font");

    public static String startRecordAction = AppConfig.getPackageName() + ".startrecord";
    //在标记要跳转到关注页面
    public static boolean jumpToFollow;

    /**
     * titleLabels and tabTypes are parallel arrays: index i gives the tab title and the 'type'
     * argument of its fragment, so both must keep the same length and order; index 1 is the tab
     * selected at start and index 2 the one jumpToFollow selects.
     */
    private String[] titleLabels = new String[] {"最新", "热门", "关注"};

    private String[] tabTypes = new String[] {"latest", "hot", "follow"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Changes the soft-input mode of the whole host activity window, not only this fragment,
        // so the window resizes when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // LayoutResolver picks the actual layout resource from the given id; the view is kept in
        // rootView because onViewCreated looks up its children there rather than in its view
        // argument.
        rootView = inflater.inflate(LayoutResolver.resolve(R.layout.wrestle_dynamic_fragment), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {

        // Registered on every view creation; onDestroy wraps the matching unregister in a try so a
        // failure there is only printed.
        ReceiverUtils.register(getActivity(), updateReceiver, updateFilter);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.gctv_index_indicator);

        tabStrip.setTextColorResource(R.color.white);
        tabStrip.setIndicatorColorResource(R.color.wrestle_text_selected_color_red);
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.wrestle_text_selected_color_red));
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_17));
        tabStrip.setUnderlineHeight(getResources().getDimensionPixelOffset(R.dimen.space_2));
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_2));
        tabStrip.setUnderlineColorResource(R.color.transparent);

        viewPager = (CustomViewPager) rootView.findViewById(R.id.gctv_index_viewpager);

        shadowImage = (ImageView) rootView.findViewById(R.id.gctv_index_shadowImg);

        rootView.findViewById(R.id.gctv_index_shadowText).setOnClickListener(this);
        shadowImage.setOnClickListener(this);

        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.circle_index_indicator_father);
        ThemeViewUtils.setHeadBackground(layout);

        // Tab taps only move the pager; the resulting page change is what fires the load listeners
        // below.
        tabStrip.tabChangeListener = new OnTabChangeListener()
        {

            @Override
            public void onTabChanged(int tabIndex)
            {
            	viewPager.setCurrentItem(tabIndex);
            }
        };

        // A page selection, whether by swipe or by the tab listener above, asks
        // loadCurrentFragmentData to load the newly shown tab if it has not loaded yet.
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

        // Uses the child fragment manager because the pages are nested inside this fragment.
        pagerAdapter = new WrestleDynamicPagerAdapter(getChildFragmentManager());
        CircleUtils.init(activity);
        // Both lists are cleared before rebuilding so a repeated onViewCreated does not append a
        // second set of three tabs.
        fragments.clear();
        titles.clear();
        for (int i = 0; i < titleLabels.length; i++)
        {
            // Reuses a fragment the child manager already holds for this type, for example after a
            // restore, so the list holds the same instance the pager shows and its loaded state is
            // kept.
            SRPFragment fragment = findTabFragment(tabTypes[i]);
            if (fragment == null)
            {
                // New tab fragments get the tab type and the current user id as arguments;
                // findTabFragment matches on that same 'type' key later.
                fragment = new WrestleShortVedioFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", tabTypes[i]);
				bundle.putString("userId", UserManager.getInstance().getUserId());
                fragment.setArguments(bundle);
            }
            fragments.add(fragment);
            titles.add(titleLabels[i]);
        }

        if (fragments.size() > 0)
        {
            pagerAdapter.setFragments(fragments);
            pagerAdapter.setTitles(titles);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
            // Opens on index 1, the 'hot' entry of tabTypes; since the pager starts at 0 after
            // setAdapter, this change fires onPageSelected and that tab loads its data.
            viewPager.setCurrentItem(1);
        }

    }

    /**
     * Scans the child fragment manager for an SRPFragment whose 'type' argument equals the given
     * type; fragments without arguments are skipped, and null is returned when none matches.
     */
    private SRPFragment findTabFragment(String type)
    {
        for (Fragment f : getChildFragmentManager().getFragments())
        {
            if (f instanceof SRPFragment && f.getArguments() != null && type.equals(f.getArguments().getString("type")))
            {
                return (SRPFragment) f;
            }
        }
        return null;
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

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Shadow text and shadow image act the same: they clear the static loaded flag of
            // WrestleShortVedioFragment first, then branch on login state.
            case R.id.gctv_index_shadowText:
			case R.id.gctv_index_shadowImg:
			{
                WrestleShortVedioFragment.loaded = false;
                if (NavigationUtils.isLogin()) {
                    // Ask the recorder to start
                    Intent intent = new Intent();
                    intent.setAction(startRecordAction);
                    getActivity().sendBroadcast(intent);
                } else {
                    NavigationUtils.openLogin((Context) activity);
                }
			}
				break;

            default:
                break;
        }
    }

    /**
     * Reads the outer fragment's lists through setFragments and setTitles; both must be set before
     * the adapter is attached, because getCount and getPageTitle dereference them.
     */
    final class WrestleDynamicPagerAdapter extends FragmentPagerAdapter
    {

        private List<SRPFragment> fragmentList;

        private List<String> titleList;

        WrestleDynamicPagerAdapter(FragmentManager fm)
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
         * POSITION_NONE marks every page as changed, so notifyDataSetChanged, as sent by the font
         * broadcast, makes the pager remove and re-add all pages.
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
     * example before the adapter has its list; the exception is swallowed.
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
        // jumpToFollow is a static one-shot request: it is cleared before switching, so the pager
        // moves to index 2, the follow tab, only on the first resume after it was set.
        if (jumpToFollow) {
            jumpToFollow = false;
            viewPager.setCurrentItem(2);
        }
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);

    }
}
