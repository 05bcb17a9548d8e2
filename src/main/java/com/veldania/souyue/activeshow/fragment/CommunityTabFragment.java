/*
 * Builds and drives a community tab screen: a pull-to-refresh list whose header stacks an
 * auto-scrolling banner, a recommended-community panel and a my-community panel, with a loading
 * view and on-demand error and empty views layered in one FrameLayout. The fragment creates a
 * DataLoader with itself after the view exists and exposes final setters (banner, lists, adapter,
 * flags, empty and error states) for the loader to push results back. Refresh is driven by the
 * needsRefresh flag, by a per-user last-refresh time in CommonPrefs older than ten minutes, and by
 * pulling down. Paging starts from scroll callbacks and is guarded by loadingMore and hasMore.
 */
package com.veldania.souyue.activeshow.fragment;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.module.CommunityBean;
import com.veldania.souyue.activeshow.view.CommunityPanel;
import com.veldania.souyue.activeshow.view.CustomLoading;
import com.veldania.souyue.activeshow.view.EasyRefreshHeaderView;
import com.veldania.souyue.activeshow.view.ListViewForScrollView;
import com.veldania.souyue.activeshow.view.NetworkErrorView;
import com.veldania.souyue.activeshow.view.NoDataView;
import com.veldania.souyue.activeshow.view.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.souyue.activeshow.view.autoscrollviewpager.BannerPagerAdapter;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter2;
import com.veldania.souyue.common.utils.CommonPrefs;
import com.veldania.souyue.common.utils.DateFormatUtils;
import com.veldania.souyue.db.homepage.HomepageReadRecord;
import com.veldania.souyue.fragment.BaseTabFragment;
import com.veldania.souyue.module.listmodule.BaseInvoke;
import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.module.listmodule.HotRecommendItemBean;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.live.views.pulltorefresh.CFootView;
import com.veldania.souyue.utils.DensityUtils;
import com.veldania.souyue.utils.InvokeHelper;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.module.CloudingConfigBean;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import loader.DataLoader;

import config.AppConfig;

import readrecord.ReadRecordManager;

import http.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社群组件
 */
public class CommunityTabFragment extends BaseTabFragment implements
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener,BannerPagerAdapter.BannerItemClickListener, UserManager.UserChangeListener  {
	private final static String TAG = CommunityTabFragment.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance of this fragment. Keys are TAG plus the tab type,
	 * values are millisecond timestamps as strings, written by recordRefreshTime.
	 */
	private static Map<String, String> refreshTimes = new HashMap<String, String>();
	//网络错误布局
	private NetworkErrorView networkErrorView;
	private NoDataView noDataView;

	/**
	 * Mirrors the last onHiddenChanged value; refreshIfStale does nothing while it is true.
	 */
	private boolean hidden;

	private EasyRefreshHeaderView headerView;
	private ListView listView;
	ReadRecordManager readRecordManager;
	EasyRefreshLayout refreshLayout;
	DataLoader dataLoader;
	//加载更多时显示的loading view
	private CFootView footView;
	// banner
	private View bannerView;
	TextView bannerTitle;
	private AutoScrollViewPager bannerPager;
	private LinearLayout indicatorLayout;
	List<CommunityBean.CarouselImageListBean> carouselImageList;
	private ImageView[] indicatorViews;

	/**
	 * Panel built with type 1; it holds the user's own communities and is fed by setCommunityList.
	 */
	private CommunityPanel communityAdapter;
	/**
	 * Panel built with type 2; it holds recommended communities and is fed by setRecommendList.
	 */
	private CommunityPanel recommendAdapter;
	// 在这添加的loading view, 以及 networkError view
	private FrameLayout container;
	/**
	 * Tab type 0 is the only one that refreshes, pages, tracks the last visible row and sets up
	 * the load-more footer; other values only change the click source and read-record keys.
	 */
	int tabType;

	CustomLoading loadingView;

	/**
	 * Set on pull-to-refresh or when the stored refresh time is older than ten minutes; cleared
	 * only through clearRefreshFlag.
	 */
	boolean needsRefresh;
	private boolean refreshPending;

	/**
	 * Guards against starting a second load-more before finishLoadingMore resets it.
	 */
	private boolean loadingMore;
	public boolean loaded = false;
	public boolean visible = false;
	/**
	 * Index of the last visible content row, excluding header and footer rows; set by onScroll,
	 * compared with the content count in onScrollStateChanged.
	 */
	private int lastVisibleIndex = 0;
	/**
	 * Set by setHasMore; when false, scrolling to the end no longer requests more items.
	 */
	private boolean hasMore = true;
	private boolean showBackButton = false;
    private boolean initialized = true;

	/**
	 * Stores the flag under "SHOWBACK" in the arguments so it survives re-creation; onCreate reads
	 * it back into showBackButton.
	 */
	public static CommunityTabFragment newInstance(boolean SHOWBACK){
		CommunityTabFragment fragment = new CommunityTabFragment();
		Bundle args = new Bundle();
		args.putBoolean("SHOWBACK", SHOWBACK);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments()!=null){
			showBackButton = getArguments().getBoolean("SHOWBACK");
		}
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Builds the whole view tree in code around the inflated layout: title bar, loading view,
		// refresh layout, and a list header holding the banner and both community panels.
		View view = inflater.inflate(R.layout.fragment_community_tab, null);
		this.container = (FrameLayout) view.findViewById(R.id.community_container);

        if(showBackButton){
            view.findViewById(R.id.goBack).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.goBack).setVisibility(View.GONE);
        }

        TextView mTitle = (TextView) view.findViewById(R.id.community_tab_mine);
        mTitle.setText("社群");
        mTitle.setTextColor(getResources().getColor(
                R.color.bar_center_title_color));
        if (mTitle != null) {
            ThemeViewUtils.setTitleTextColor(mTitle);
        }
        // In the cloud edition the title comes from the configured tab whose type is "community";
        // if none matches or its name is empty, the default title stays.
        if (AppConfig.isCloudEdition()) {
            String tabName = "";
            List<CloudingConfigBean.CloudingTab> tabs = CloudingConfigBean
                    .getInstance(getActivity()).getTabs();
            for (CloudingConfigBean.CloudingTab tab : tabs) {
                if (TextUtils.equals(tab.getTabType(), "community")) {
                    tabName = tab.getTabName();
                    break;
                }
            }

            mTitle.setText(TextUtils.isEmpty(tabName) ? "社群" : tabName);
        }
        ThemeViewUtils.applyHeadLayoutParams((RelativeLayout) view
                .findViewById(R.id.titlebar_discover));
        loadingView = new CustomLoading(getActivity());
        // The loading view fills the container and is added after refreshLayout, so it draws on
        // top of the list until hideLoading hides it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(params);
        refreshLayout = (EasyRefreshLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.comm_pull_list2, null);
		headerView = new EasyRefreshHeaderView(getContext());
		refreshLayout.a(headerView);
        this.container.addView(refreshLayout);
        this.container.addView(loadingView);
        // error view
        networkErrorView = new NetworkErrorView(getActivity());
        noDataView = new NoDataView(getActivity());


		// Vertical header added to the list with addHeaderView, so the banner and both panels
		// scroll with the list and count as one header row in the scroll index maths.
		LinearLayout headerLl = new LinearLayout(getActivity());
		headerLl.setOrientation(LinearLayout.VERTICAL);
		headerLl.setLayoutParams(new AbsListView.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));

		bannerView = View.inflate(getActivity(), R.layout.community_banner,
				null);
		bannerPager = (AutoScrollViewPager) (bannerView.findViewById(R.id.community_scroll_viewpager));
		bannerTitle = (TextView) bannerView
				.findViewById(R.id.community_banner_title);
		indicatorLayout = (LinearLayout) (bannerView.findViewById(R.id.community_banner_ll_indicator));

		// Recommended panel goes in first so it sits directly under the banner, above the user's
		// own communities.
		recommendAdapter = new CommunityPanel(getActivity(), 2);

		headerLl.addView(bannerView);
		recommendAdapter.addToLayout(headerLl);
		communityAdapter = new CommunityPanel(getActivity(), 1);
		communityAdapter.addToLayout(headerLl);

		listView = (ListViewForScrollView) (refreshLayout
				.findViewById(R.id.com_list_view));
		listView.addHeaderView(headerLl);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);


		bannerPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					// Keeps the indicator and title in step with the swiped page; position indexes
					// carouselImageList, which bindBanner fills before pages exist.
					@Override
					public void onPageSelected(int position) {
						updateIndicator(position);
						bannerTitle.setText(carouselImageList.get(position)
								.getTitle());
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});

		// Both panels map the tapped community into a BaseInvoke the same way and hand it to
		// InvokeHelper; a null item is ignored.
		communityAdapter
				.setClickListener(new CommunityPanel.ItemClickListener() {
                    @Override
                    public void onItemClick2(CommunityBean.MyCommunityListBean data) {

						if(data != null){
                            BaseInvoke invoke = new BaseInvoke();
                            invoke.setType(data.getInvokeType());
                            invoke.setSrpId(data.getSrpId());
                            invoke.setKeyword(data.getKeyword());
                            invoke.setBlogId(data.getBlogId());
                            invoke.setCategory(data.getCategory());
                            invoke.setTitle(data.getTitle());
                            invoke.setUrl(data.getUrl());
                                InvokeHelper.invoke(getActivity(), invoke);
                            }

                    }
                });
		recommendAdapter
				.setClickListener(new CommunityPanel.ItemClickListener() {

                    @Override
                    public void onItemClick2(CommunityBean.MyCommunityListBean data) {
                        if (data != null) {
                            BaseInvoke invoke = new BaseInvoke();
                            invoke.setType(data.getInvokeType());
                            invoke.setSrpId(data.getSrpId());
                            invoke.setKeyword(data.getKeyword());
                            invoke.setBlogId(data.getBlogId());
                            invoke.setCategory(data.getCategory());
                            invoke.setTitle(data.getTitle());
                            invoke.setUrl(data.getUrl());
                            InvokeHelper.invoke(getActivity(), invoke);
                        }
                    }
                });
		// The footer is only inflated here; onScrollStateChanged attaches it to the list the first
		// time load-more starts.
		footView = (CFootView) getActivity().getLayoutInflater().inflate(
				R.layout.list_refresh_footer, null);
			footView.init();

		refreshLayout.a(new EasyRefreshLayout.b_2() {
			
			@Override
			public void onRefreshing() {
				RequestManager.getInstance();
				if (!RequestManager.isNetworkAvailable(getActivity())) {
					ToastHelper.makeText(getActivity(),
							getActivity().getResources().getString(
									R.string.networkerror),
							0);
					ToastHelper.show();
					refreshLayout.a();
				}
				needsRefresh = true;
				recordRefreshTime(tabType);
				if (dataLoader != null) {
					// 最新tab下刷新列表
					if (tabType == 0) {
						dataLoader.loadData(needsRefresh);
					}
				}
			}
			
			@Override
			public void onLoadMore() {
				 Toast.makeText(getContext(), "加载更多...",
				 Toast.LENGTH_SHORT)
				 .show();
			}
		});
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
        // Tapping the error view removes it, shows the loading view, and re-runs the staleness
        // check.
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNetworkError();
                loadingView.setVisibility(View.VISIBLE);
                initialized = false;
                refreshIfStale();
            }
        });
        // Tapping the empty view shows the list again, removes the empty view and re-runs the
        // staleness check.
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLayout.setVisibility(View.VISIBLE);
                hideNoData();
                initialized = false;
                refreshIfStale();
            }
        });
		loadingView.setVisibility(View.VISIBLE);
		return view;

    }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      // The loader is created only once the view exists, because it calls back into setters that
      // use the views built in onCreateView.
      super.onViewCreated(view, savedInstanceState);

      dataLoader = new DataLoader(this);
      dataLoader.loadData(true);
      // Both tab types get a fresh time stamp at start-up; only type 0 also updates the header's
      // displayed time.
      recordRefreshTime(0);
      recordRefreshTime(1);

      // Registered here and removed in onDestroy.
      UserManager.getInstance().addUserChangeListener(this);
      readRecordManager = ReadRecordManager.getInstance();
   }

	@Override
	public void onResume() {
		super.onResume();
		if(dataLoader!=null){
			dataLoader.resume();
		}
		// Resuming the loader comes before the staleness check so a refresh triggered here finds
		// it active.
		refreshIfStale();
	}

	@Override
	public void onHiddenChanged(boolean isHidden){
		hidden = isHidden;
		if(!isHidden){
			refreshIfStale();
		}
	}

	/**
	 * Reads the per-user last refresh time and marks a refresh needed when more than ten whole
	 * minutes have passed. Example: stored time 660,000 ms ago gives 660000/60000 = 11 minutes, so
	 * needsRefresh and refreshPending are set; exactly 600,000 ms gives 10, which is not over 10,
	 * so nothing changes. A stored 0 skips the age check, but an earlier needsRefresh still
	 * triggers the refresh and scrolls back to the top on tab type 0.
	 */
	private void refreshIfStale() {
		if(!hidden){
			// 10分钟后刷新
			long now = System.currentTimeMillis();
			long lastRefreshTime = CommonPrefs.getInstance().getLong(
					Long.parseLong(UserManager.getInstance().getUserId()),
					"community_last_refresh_time", 0L);
			if (lastRefreshTime > 0) {
				// Integer division truncates, so 10 minutes 59 seconds still counts as 10.
				int minutes = (int) ((now - lastRefreshTime) / 60000);
				if (minutes > 10) {
					needsRefresh = true;
					refreshPending = true;
				}
			}
			if (needsRefresh && tabType == 0) {
					refreshLayout.b();
					listView.setSelection(0);
			}
		}
	}

	@Override
    public void onStart() {
        super.onStart();
		// Auto-scroll runs only between onStart and onPause so the banner does not animate while
		// off screen.
		if(bannerPager!= null){
			bannerPager.startAutoScroll();
		}
    }

    @Override
    public void onPause() {
        super.onPause();
		if(bannerPager!=null){
			bannerPager.stopAutoScroll();
		}
	}

	@Override
    public void onDestroy() {
		UserManager.getInstance().removeUserChangeListener(this);
		super.onDestroy();

    }

	public final void setBannerAdapter(BannerPagerAdapter adapter) {
		bannerPager.setAdapter(adapter);
		adapter.setBannerItemClickListener(this);
	}

	/**
	 * Reads the banner list from the loader, shows the first title, and rebuilds the indicators.
	 * One ImageView per image is created only when there are at least two images; with exactly
	 * one, the array holds a single null slot, which updateIndicator skips, so no indicator shows.
	 */
	public final void bindBanner(int size) {
		bannerPager.setScrollDelay(4000);
		bannerPager.setInterval(4000L);
		bannerPager.setCycle(true);
		carouselImageList = dataLoader.getCarouselImageList();
		if (carouselImageList != null && carouselImageList.size() > 0) {
			bannerTitle.setText(carouselImageList.get(0).getTitle());
		}

		if (carouselImageList != null && carouselImageList.size() > 0) {
			indicatorViews = new ImageView[carouselImageList.size()];
			indicatorLayout.removeAllViews();

			if (indicatorViews.length > 1) {
				for (int index = 0; index < indicatorViews.length; index++) {
					ImageView imageView = new ImageView(getActivity());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							DensityUtils.dip2px(getActivity(), 20.0F),
							DensityUtils.dip2px(getActivity(), 3.0F));
					// This margin is in raw pixels, unlike the dp-converted width and height.
					params.leftMargin = 10;
					indicatorViews[index] = imageView;
					imageView.setLayoutParams(params);
					indicatorLayout.addView(imageView);
				}
			}
		}
		updateIndicator(0);
	}
	
	/**
	 * The selected position gets banner_indication_unfocus and every other slot gets
	 * banner_indication_focus; null slots and a null array are skipped.
	 */
	public final void updateIndicator(int position) {
		if (indicatorViews == null) {
			return;
		}
		for (int j = 0; indicatorViews.length > 0
				&& j < indicatorViews.length; j++) {
			if (indicatorViews[j] != null) {
				if (j == position) {
					indicatorViews[j]
							.setBackgroundResource(R.drawable.banner_indication_unfocus);
				} else {
					indicatorViews[j]
							.setBackgroundResource(R.drawable.banner_indication_focus);
				}
			}
		}
	}


	@Override
    public final void onBannerItemClick(CommunityBean.CarouselImageListBean data,
												   int position) {
		if(data != null){
			BaseInvoke invoke = new BaseInvoke();
			invoke.setType(data.getInvokeType());
			invoke.setSrpId(data.getSrpId());
			invoke.setKeyword(data.getKeyword());
			invoke.setBlogId(data.getBlogId());
			invoke.setCategory(data.getCategory());
			invoke.setTitle(data.getTitle());
			invoke.setUrl(data.getUrl());
			InvokeHelper.invoke(getActivity(), invoke);
		}
	}


	public static void processHomeData(List<CommunityBean.HotBlogListBean> list, CommunityBean.BannerAdBean adBannerBean,List<HotRecommendItemBean.RecommendListBean> list1) {

	}

	/**
	 * Caps the user's communities at ten. Example: 15 entries pass a new list of the first 10; 10
	 * or fewer, or null, pass straight through.
	 */
	public final void setCommunityList(List<CommunityBean.MyCommunityListBean> myCommunityList) {
		// 首页社群最大限制为10个
		if (myCommunityList != null && myCommunityList.size() > 10) {
			List<CommunityBean.MyCommunityListBean> tempCommList = new ArrayList<CommunityBean.MyCommunityListBean>();
			for (int index = 0; index < 10; index++) {
				tempCommList.add(myCommunityList.get(index));
			}
			communityAdapter.setMyCommunities(tempCommList);
		} else {
			communityAdapter.setMyCommunities(myCommunityList);
		}
	}

	/**
	 * Converts at most eight recommendations into the panel's bean type, copying logo, keyword,
	 * category, mutual count, srp id and invoke type only. Example: 12 items become 8; a null list
	 * clears the panel.
	 */
	public final void setRecommendList(List<HotRecommendItemBean.RecommendListBean> hotCommList) {
		if(hotCommList == null){
			recommendAdapter.setHotCommunities(null);
		}else{
			final int max = 8;
			List<CommunityBean.MyCommunityListBean> hotSrps = new ArrayList<CommunityBean.MyCommunityListBean>();
			int size = hotCommList.size();
			if (size > max) {
				size = max;
			}
			for (int index=0; index < size; index++) {
				HotRecommendItemBean.RecommendListBean bean = hotCommList.get(index);
				CommunityBean.MyCommunityListBean tempBean = new CommunityBean.MyCommunityListBean();
				tempBean.setLogo(bean.getLogo());
				tempBean.setKeyword(bean.getKeyword());
				tempBean.setCategory(bean.getCategory());
				tempBean.setMutuallyCount(bean.getMutuallyCount());
				tempBean.setSrpId(bean.getSrpId());
				tempBean.setInvokeType(bean.getInvokeType());
				hotSrps.add(tempBean);
			}
			recommendAdapter.setHotCommunities(hotSrps);
		}
	}
	public final void setListAdapter(BaseListAdapter2 adapter) {
		listView.setAdapter(adapter);
	}

	public final ListView getListView() {
		return listView;
	}

	public final void finishRefresh() {
		refreshLayout.a();
	}

	/**
	 * Shows the banner only when it has images. The no-data view is added only when banner,
	 * communities and content are all empty, and is removed first in every case.
	 */
	public final void updateEmptyState(List carouselImageList,
														  List communityList,
														  List contentList) {
		hideNoData();
		if (carouselImageList != null && carouselImageList.size() != 0) {
			bannerView.setVisibility(View.VISIBLE);
		} else {
			bannerView.setVisibility(View.GONE);
		}
		if (((carouselImageList == null || carouselImageList.size() == 0)
				&& (communityList == null || communityList.size() == 0)
				&& (contentList == null || contentList.size() == 0))) { // 如果头部和列表都没有数据
			// Removing before adding keeps the view from being added twice, since Android rejects
			// addView for a view that already has a parent.
			container.removeView(noDataView);
			container.addView(noDataView);
		}
	}

	/**
	 * For tab type 0, returns early when refreshLayout is not yet created; otherwise hides the
	 * footer.
	 */
	public final void hideFooter() {
		if (tabType == 0) {
			if (refreshLayout == null) {
				return;
			}
		}
		footView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		default:
			break;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(tabType != 0 || loadingMore){
			return;
		}
		if(refreshLayout == null || dataLoader == null){
			// init not finished.
			return;
		}
        int count = dataLoader.getContentCount();
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleIndex == count
                && count > 0 && !loadingMore && hasMore) {
            RequestManager.getInstance();
            if (!RequestManager.isNetworkAvailable(getActivity())) {
                ToastHelper.makeText(getActivity(),
                        getActivity().getResources().getString(
                                R.string.networkerror),
                        0);
                ToastHelper.show();
                refreshLayout.a();
            } else {
                ListView curListView = null;
				if ((tabType == 0 && refreshLayout != null)) {
                    curListView = this.listView;
                    // 开始加载更多条目
                    loadingMore = true;
                }
                if (curListView != null) {
                    footView.showLoading();
					footView.setVisibility(View.VISIBLE);
					// The footer is added only once; later loads reuse it and only toggle its
					// visibility.
					if (curListView.getFooterViewsCount() == 0) {
                        curListView.addFooterView(footView);

                    }
                }
				if(dataLoader != null){
					dataLoader.loadMore();
				}
            }
		}
	}

	public final void showNetworkError() {
        // Removing first makes repeated calls safe, as in updateEmptyState.
        container.removeView(networkErrorView);
		container.addView(networkErrorView);
	}

	public final void hideNetworkError() {
        container.removeView(networkErrorView);
	}

	public final void hideNoData() {
        container.removeView(noDataView);
	}

	/**
	 * Stores the current time under TAG plus type. Only type 0 also writes the formatted time into
	 * the pull-down header, so headerView must already exist.
	 */
	public final void recordRefreshTime(int type) {
		// 记录刷新的时间
		String cacheFileName = TAG + type;
		long currentTime = System.currentTimeMillis();
		refreshTimes.put(cacheFileName, String.valueOf(currentTime));
		if (type == 0) {
			headerView.setRefreshTime(DateFormatUtils.formatTime(String.valueOf(currentTime)));
		}
	}

	/**
	 * Marks each content item read or unread from the user's stored records, keyed by tab type,
	 * "_communityList_" and the item id. Example: tab type 0 and id 42 look up
	 * "0_communityList_42". Only a record whose flag is "1" counts as read; a missing record or
	 * another flag clears it. A null user id or null list leaves items untouched.
	 */
	public final void markReadItems(List<BaseListData> contentList){
		// 画已读
		String userId = UserManager.getInstance().getUserId();
		if (userId == null) {
			Log.e(getClass().getName(), "userid is null");
			return;
		}
		Map<String, HomepageReadRecord> records = readRecordManager
				.getReadRecords(userId);
		if (contentList == null) {
			return;
		}

		for (int i = 0; i < contentList.size(); i++) {
			BaseListData data = contentList.get(i);
			if (data == null) {
				continue;
			}
			String section = tabType + "_communityList";
			String id = section + "_" + data.getId();
			HomepageReadRecord record = records.get(id);
			if (record == null) {
				data.setHasRead(false);
			} else if (record.getReadFlag() != null
					&& record.getReadFlag().equals("1")) {
				data.setHasRead(true);
			} else {
				data.setHasRead(false);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (tabType != 0 || refreshLayout == null) {
			return;
		}
		// 计算最后可见条目的索引
		if (listView.getFooterViewsCount() == 0) {
			lastVisibleIndex = firstVisibleItem + visibleItemCount
					- listView.getHeaderViewsCount();
		} else {
			lastVisibleIndex = firstVisibleItem + visibleItemCount
					- listView.getFooterViewsCount()
					- listView.getHeaderViewsCount();
		}
	}

	public final void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}


	/**
	 * Always clears needsRefresh; the argument is not read.
	 */
	public final void clearRefreshFlag(boolean flag){
		needsRefresh = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BaseListData data = (BaseListData) parent.getItemAtPosition(position);
		if (data != null) {
			BaseInvoke invoke = data.getInvoke();
			if (invoke != null) {
				String clickFrom = "bbsmine";
				if (tabType == 0) {
					clickFrom = "bbsmine";
				} else if (tabType == 1) {
					clickFrom = "bbsrecommend";
				}
				invoke.setClickFrom(clickFrom);
				InvokeHelper.invoke(getActivity(), invoke);

				String userid = UserManager.getInstance().getUserId();
				if (userid != null) {
					final String recordId = (data.getId()) + "";
					new Thread(new Runnable() {
						@Override
						public void run() {
							readRecordManager.saveReadRecord(userid, recordId, tabType + "",
									"communityList", "1");
						}
					}).start();
				}
				data.setHasRead(true);
				invoke.getType();
			}
		}
	}
	
	/**
	 * Only resets loadingMore so the next scroll to the end can page again; the success flag is
	 * not read.
	 */
	public final void finishLoadingMore(boolean success) {
		loadingMore = false; // 加载更多结束
	}
	
	public final void setHasMore(boolean flag) {
		hasMore = flag;
	}
}
