/*
 * Shows a pull-to-refresh list of live items under one header that stacks a notice bar, an
 * auto-scrolling banner with indicator dots, a foreshow roller, a category strip and an
 * empty-state image. loadData sends a LiveValueTagListRequest through RequestManager, and the
 * reply comes back to onHttpResponse or onHttpError, which fill the header and the list adapter.
 * Those handlers then reset the flags canLoadMore, isLoadingMore and isPullRefreshing, which
 * control whether the next request may start. Scrolling to the end while hasMore is set asks for
 * the next page, using the last item's sort info. Choosing a category changes pageNum and reloads
 * the list. A local broadcast with an id and a state updates reminder flags on matching banner and
 * forecast items, and the lifecycle callbacks pause and resume the adapters, the banner
 * auto-scroll and the foreshow roll.
 */
package com.veldania.souyue.live.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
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
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.ForecastListActivity;
import com.veldania.souyue.live.activity.LiveMeetingPushActivity;
import com.veldania.souyue.live.activity.PublishLiveActivity;
import com.veldania.souyue.live.base.BaseFragment;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.ForecastInfo;
import com.veldania.souyue.live.model.LiveDoubleInfo;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.model.LiveSeries;
import com.veldania.souyue.live.model.LiveStatInfo;
import com.veldania.souyue.live.model.LiveValueBean;
import com.veldania.souyue.live.model.RollImgList;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.req.LiveValueTagListRequest;
import com.veldania.souyue.live.utils.DisplayUtils;
import com.veldania.souyue.live.utils.DrawableUtils;
import com.veldania.souyue.live.utils.LiveCacheUtils;
import com.veldania.souyue.live.utils.LiveItemDispatcher;
import com.veldania.souyue.live.utils.LiveShareHelper;
import com.veldania.souyue.live.utils.NetworkUtils;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.live.views.LiveCustomLoading;
import com.veldania.souyue.live.views.LiveScrollCateLayout;
import com.veldania.souyue.live.views.LoadingView;
import com.veldania.souyue.activeshow.view.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.souyue.live.views.customviews.ForeshowBannerView;
import com.veldania.souyue.live.views.pulltorefresh.CFootView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import banner.BannerPagerAdapter;

import adapter.LiveListAdapter;

import com.veldania.souyue.live.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 *      价值榜Fragment
 */

public class LiveValueListFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        HttpCallback, LoadingView.LoadingListener, BannerPagerAdapter.OnBannerItemClickListener {

    /**
     * Pull-to-refresh wrapper whose refreshable view is the ListView that holds headerLayout and,
     * while loading more, footView.
     */
    PullToRefreshListView listView;
    private CFootView footView;

    /**
     * Vertical container added as the list's only custom header; it starts INVISIBLE and is made
     * visible only when onHttpResponse handles a reply.
     */
    private LinearLayout headerLayout;
    private View noticeLayout;

    private ForeshowBannerView noticeView;
    private LiveScrollCateLayout categoryLayout;
    private LinearLayout indicatorLayout; // 指示圆点的layout
    /**
     * Notice from the latest reply; onClick reads its foreshow type and id to pick the activity to
     * launch.
     */
    private LiveValueBean.LiveNotice liveNotice;
    TextView noticeTitle;

    private LiveCustomLoading customLoading;

    /**
     * Banner entries from a reply, set only for request 1009 or a 1008 outside a category switch;
     * onPageSelected and bindBanner cast its elements to RollImgList.
     */
    List rollImgList;
    BannerPagerAdapter bannerAdapter;
    private View bannerView;
    private TextView bannerTitle;
    private AutoScrollViewPager bannerPager;
    /**
     * Sum of the first visible position and the visible count, kept by onScroll and compared with
     * the adapter count in onScrollStateChanged.
     */
    private int lastVisibleIndex = 0;
    /**
     * One dot per banner entry, rebuilt by bindBanner and recolored by updateIndicator; slots stay
     * null when there is only one entry.
     */
    private ImageView[] indicators; // 底部标志点数组
    /**
     * Cleared whenever loadData runs and set back by both reply handlers, so a scroll-triggered
     * load-more and clickRefresh wait until the pending request ends.
     */
    private boolean canLoadMore = true;
    protected LoadingView loadingView;
    LiveListAdapter forecastAdapter;
    /**
     * hasMore from the last reply; load-more only starts while it is true, and a false value
     * removes the footer.
     */
    private boolean hasMore;
    /**
     * Drives the once-a-minute countdown text in the notice bar; it is cancelled before a new one
     * is created.
     */
    private CountDownTimer countDownTimer;
    private boolean initialized = true;

    ImageView emptyImage; // 空视图
    /**
     * Static, so the two-second click guard is shared by every instance of this fragment.
     */
    private static long lastClickTime;
    /**
     * Set to 0 by addFooter and 1 by removeFooter.
     */
    int footerMode;
    /**
     * Selected category position; it is sent as the tag category id, and replies carrying a
     * different id are dropped.
     */
    int pageNum = 0;
    String nickName; // 用户昵称
    /**
     * True while a load-more request is pending; the reply then leaves the banner visibility and
     * the empty-image padding unchanged.
     */
    private boolean isLoadingMore = false; // 是否正在加载更多
    /**
     * Set only by a category switch and cleared at the end of each reply or error; while true the
     * notice, category strip, banner and rollImgList are kept as they are, no footer is added and
     * the customLoading overlay may show.
     */
    boolean isPullRefreshing = false;
    public LiveValueListFragment() {
    }

    /**
     * Creates the fragment without an arguments bundle.
     */
    public static LiveValueListFragment newInstance() {
        LiveValueListFragment fragment = new LiveValueListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is later cast to FrameLayout so that customLoading can be laid over
        // it.
        View view = View.inflate(context, R.layout.fragment_valuelist, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.live_listview);
        headerLayout = new LinearLayout(getActivity());
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setVisibility(View.INVISIBLE);
        noticeLayout = View.inflate(context, R.layout.live_my_forshow_live, null);
        noticeTitle = (TextView) noticeLayout.findViewById(R.id.notice_title);
        TextView noticeStartButton = (TextView) noticeLayout.findViewById(R.id.notice_start);
        noticeStartButton.setBackground(DrawableUtils.createRoundRect(DrawableUtils.getThemeColor(context), DrawableUtils.getThemeColor(context), 10));

        noticeLayout.setVisibility(View.GONE);

        noticeView = new ForeshowBannerView(context);

        categoryLayout = new LiveScrollCateLayout(getActivity());

        // 50dp-high params used only when adding noticeLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getActivity(), 50.0F));
        emptyImage = new ImageView(context); // 空视图
        emptyImage.setImageResource(R.drawable.loading_no_data_tip);
        emptyImage.setPadding(0, DisplayUtils.dp2px(context, 50.0F), 0, 0);
        // Tapping the empty image retries an unforced refresh when the network is up, and
        // otherwise swaps in the network-error image.
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    loadData(1008, false);
                } else {
                    showNetErrorView();
                }
            }
        });
        emptyImage.setVisibility(View.GONE);
        bannerView = View.inflate(context, R.layout.live_value_banner, null); // banner图
        bannerPager = (AutoScrollViewPager) bannerView.findViewById(R.id.value_scroll_viewpager);
        indicatorLayout = (LinearLayout) bannerView.findViewById(R.id.value_banner_ll_indicator);
        bannerTitle = (TextView) bannerView.findViewById(R.id.value_banner_title);
        // Built with whatever rollImgList holds now; bindBanner later supplies the data through
        // setDatas.
        bannerAdapter = new BannerPagerAdapter(context, rollImgList);
        // The header's top-to-bottom order follows these calls: notice bar, banner, whatever
        // noticeView.attachTo adds, the category strip, then the empty image.
        headerLayout.addView(noticeLayout, layoutParams);
        headerLayout.addView(bannerView);
        noticeView.attachTo(headerLayout);
        headerLayout.addView(categoryLayout);
        headerLayout.addView(emptyImage);

        ListView lv = (ListView) listView.getRefreshableView();
        lv.addHeaderView(headerLayout);
        lv.setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
        lv.setDividerHeight(DisplayUtils.dp2px(context, 5.0F));

        // Created here but attached to the list only by addFooter.
        footView = new CFootView(context);
        footView.init();
        // Wraps ll_data_loading and switches between loading, network-error and hidden states;
        // this fragment is set as its LoadingListener in onViewCreated.
        loadingView = new LoadingView(context, view.findViewById(R.id.ll_data_loading));
        noticeStartButton.setOnClickListener(this);
        noticeView.setOnForeshowClickListener(new ForeshowBannerView.OnForeshowClickListener() {
            @Override
            public void onClick() {
                ForecastListActivity.invoke(getActivity());
                LiveShareHelper.onForecastListClick(getActivity());
            }
        });

        // 加载框
        customLoading = new LiveCustomLoading(getActivity(), R.color.transparent);
        // customLoading fills the whole root as an overlay and stays hidden until loadData shows
        // it during a category switch.
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        loadingParams.gravity = Gravity.CENTER;
        customLoading.setLayoutParams(loadingParams);
        ((FrameLayout) view).addView(customLoading);
        customLoading.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A manual pull always forces a request, which adds a random tag and stores the refresh
        // time.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(1008, true);
            }
        });
        // Image loading pauses during both scrolling and flinging, and scroll events are passed on
        // to this fragment to drive lastVisibleIndex and load-more.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap within two seconds of the last accepted tap is ignored.
                if (isRapidClick()) {
                    return;
                }

                // The header views (the list's own and headerLayout) come first, so adapter rows
                // start after them.
                int row = position - ((ListView) parent).getHeaderViewsCount();
                // Views without a tag and positions inside the headers are not adapter rows; with
                // two header views, position 5 is adapter row 3.
                if (view == null || view.getTag() == null || row < 0)
                    return;
                // Positions past the adapter's rows, such as the footer, are ignored.
                if (row >= forecastAdapter.getCount()) {
                    return;
                }
                BaseDelegatedMod mod = (BaseDelegatedMod) forecastAdapter.getItem(row);
                LiveItemDispatcher.dispatchItemClick(context, mod);
                LiveShareHelper.onLiveItemClick(getActivity());
            }
        });

        categoryLayout.setOnCategorySelectListener(new LiveScrollCateLayout.OnCategorySelectListener() {
            @Override
            public void onCategorySelected(int position, LiveValueBean.LiveCategroyListBean bean) {
                // Picking the category already shown does nothing; otherwise the list is cleared,
                // the switch flag is set so the header is kept and the overlay shows, and a forced
                // request is sent for the new pageNum.
                if (pageNum != position) {
                    pageNum = position;
                    isPullRefreshing = true;
                    setListData(null);
                    loadData(1008, true);
                }
            }
        });
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);

                // The title is looked up by the page position in the rollImgList field, so the
                // position must be within that list's size.
                RollImgList info = (RollImgList) rollImgList.get(position);
                if (info != null) {
                    bannerTitle.setText(info.getTitle());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (bannerAdapter != null) {
            bannerAdapter.setOnBannerItemClickListener(this);
        }
        // The loading state stays until a reply, an error or the offline check below replaces it.
        loadingView.showLoading();
        loadingView.setLoadingListener(this);

        // The adapter starts empty; setListData replaces its rows and addData appends to them.
        forecastAdapter = new LiveListAdapter(context, new ArrayList<BaseDelegatedMod>());
        listView.setAdapter(forecastAdapter);
        ((ListView) listView.getRefreshableView()).setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                ImageView iv = (ImageView) view.findViewById(R.id.iv_live_bg);
                if (iv != null) {
                    ImageLoader.getInstance().cancelDisplayTask(iv);
                }
            }
        });

        // 没有网络的情况下，显示网络异常页面
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadingView.showNetError();
        } else {
            // The first load is unforced, and the state receiver is registered only on this
            // branch, when the network is up.
            loadData(1008, false);
            LocalBroadcastManager.getInstance(context).registerReceiver(liveStateReceiver, new IntentFilter("ACTION_CHANGE_STATE"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the adapters, the banner auto-scroll and the foreshow roll; onResume
        // restarts all four.
        if (forecastAdapter != null) {
            forecastAdapter.pause();
        }
        if (bannerAdapter != null) {
            bannerAdapter.pause();
        }
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }

        if (noticeView != null) {
            noticeView.stopRoll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (forecastAdapter != null) {
            forecastAdapter.resume();
        }
        if (bannerAdapter != null) {
            bannerAdapter.resume();
        }
        if (bannerPager != null) {
            bannerPager.startAutoScroll();
        }
        if (noticeView != null) {
            noticeView.startRoll();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds one request for the current pageNum and sends it. Types 1008 and 1009 go out with
     * null sort info, 10010 sends the sort info of the last list item, and any other type returns
     * without sending.
     */
    private void loadData(int pullType, boolean isForceRequest) {
        JsonObject sortInfo = null;
        canLoadMore = false;
        // The overlay spinner is shown only during a category switch, and only if the pull header
        // is not already spinning.
        if (isPullRefreshing) {
            if (!listView.isRefreshing()) {
                customLoading.setVisibility(View.VISIBLE);
            }
        }

        LiveValueTagListRequest req = new LiveValueTagListRequest(pullType, this);
        req.setTagCateId(pageNum);
        if (isForceRequest) {
            // A forced request carries Math.random() times 100 as a string, a value in [0, 100),
            // and saves the current time in the cache under SP_VALUE_TIME_NAME.
            req.setRandomTag(String.valueOf(Math.random() * 100.0));
            LiveCacheUtils.putLong(getActivity(), "SP_VALUE_TIME_NAME", System.currentTimeMillis());
        }
        switch (pullType) {
            case 1008:
            case 1009:
                break;
            case 10010:
                addFooter();
                List<BaseDelegatedMod> list = forecastAdapter.getDatas();
                // sortInfo stays null when the list is empty or the last item is none of these
                // five types, and null is still passed to addSortParams.
                if (list != null && list.size() > 0) {
                    BaseDelegatedMod item = list.get(list.size() - 1);
                    if (item instanceof LiveListInfo) {
                        sortInfo = ((LiveListInfo) item).getSortInfo();
                    } else if (item instanceof LiveStatInfo) {
                        sortInfo = ((LiveStatInfo) item).getSortInfo();
                    } else if (item instanceof LiveSeries) {
                        sortInfo = ((LiveSeries) item).getSortInfo();
                    } else if (item instanceof ForecastInfo) {
                        sortInfo = ((ForecastInfo) item).getSortInfo();
                    } else if (item instanceof LiveDoubleInfo) {
                        sortInfo = ((LiveDoubleInfo) item).getSortInfo();
                    }
                }
                break;
            default:
                return;
        }
        req.addSortParams(sortInfo, pageNum);
        RequestManager.getInstance().sendRequest(context, req);
    }

    /**
     * The empty view and the network-error view share emptyImage and differ only in the drawable
     * shown.
     */
    private void showEmptyView() {
        emptyImage.setImageResource(R.drawable.loading_no_data_tip);
        emptyImage.setVisibility(View.VISIBLE);
    }

    private void showNetErrorView() {
        emptyImage.setImageResource(R.drawable.loading_net_error_tip);
        emptyImage.setVisibility(View.VISIBLE);
    }

    /**
     * 判断是否快速点击
     */
    public static boolean isRapidClick() {
        long curtime = System.currentTimeMillis();
        boolean ret = (curtime - lastClickTime) < 2 * 1000;
        if (!ret)
            lastClickTime = curtime;
        return ret;
    }


    /**
     * Load-more runs when scrolling stops (state 0) near the end, no request is pending, hasMore
     * is set and the list has rows.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (forecastAdapter == null)
            return;
        int itemsLastIndex = forecastAdapter.getCount();
        if (itemsLastIndex < 0)
            return;
        // lastVisibleIndex counts header views, so the check can pass before the last row shows:
        // with 2 headers and 10 rows, showing positions 5 to 9 gives 10 >= 10.
        if (scrollState == 0 && lastVisibleIndex >= itemsLastIndex
                && canLoadMore && hasMore && forecastAdapter.getCount() > 0) {
            canLoadMore = false;
            isLoadingMore = true;
            addFooter();
            loadData(10010, false);
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, first visible 4 and 6 visible items gives 10.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

    /**
     * Puts the list into its refreshing state; allLoaded is not read.
     */
    public final void finishRefresh(boolean allLoaded) {
        listView.setRefreshing();
    }

    /**
     * Removes footView only when the list has at least one footer.
     */
    private void removeFooter() {
        footerMode = 1;
        if (listView != null) {
            ListView lv = (ListView) listView.getRefreshableView();
            if (lv.getFooterViewsCount() > 0)
                lv.removeFooterView(footView);
        }
    }


    /**
     * The footer is attached at most once, because of the count check, and never during a category
     * switch; it is set to its loading state on every call.
     */
    private void addFooter() {
        footerMode = 0;
        if (((ListView) listView.getRefreshableView()).getFooterViewsCount() == 0 && !isPullRefreshing) {
            ((ListView) listView.getRefreshableView()).addFooterView(footView);
        }
        if (listView != null) {
            footView.showLoading();
            footView.setVisibility(View.VISIBLE);
            ListView lv = (ListView) listView.getRefreshableView();
            if (lv.getFooterViewsCount() == 0 && !isPullRefreshing)
                lv.addFooterView(footView);
        }
    }

    /**
     * Replaces the banner data and sets the adapter on the pager again on each call. The title and
     * dots use the rollImgList field, while the adapter gets the parameter; on the calls from
     * onHttpResponse both come from the same reply, because the field is set from it first.
     */
    private void bindBanner(List rollImgList, int foreshowCount, List foreshowBannerList) {
        bannerAdapter.setDatas(rollImgList);
        bannerPager.setAdapter(bannerAdapter);

        if (rollImgList != null && rollImgList.size() > 0) {
            // The pager pages every 4000 ms and wraps around.
            bannerPager.setScrollDelay(4000);
            bannerPager.setInterval(4000L);
            bannerPager.setCycle(true);

            if (this.rollImgList != null) {
                RollImgList info = (RollImgList) this.rollImgList.get(0);
                bannerTitle.setText(info.getTitle());
            }

            if (this.rollImgList != null && this.rollImgList.size() > 0) {
                indicators = new ImageView[this.rollImgList.size()];
                indicatorLayout.removeAllViews(); // 先清除所有指针
                // With a single entry, no dot is created, and updateIndicator skips the null slot.
                if (indicators.length > 1) {
                    for (int i = 0; i < indicators.length; i++) {
                        ImageView indicator = new ImageView(getActivity());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(getActivity(), 20.0F),
                                DisplayUtils.dp2px(getActivity(), 3.0F));
                        // The left margin is 10 pixels, not converted from dp like the width and
                        // height.
                        layoutParams.leftMargin = 10;
                        indicators[i] = indicator;
                        indicator.setLayoutParams(layoutParams);
                        indicatorLayout.addView(indicator);
                    }
                }
            }
            updateIndicator(0);

        }

        // The foreshow roller gets its data and restarts even when the banner list is empty.
        noticeView.setForeshowData(foreshowBannerList, foreshowCount);
        noticeView.startRoll();
    }

    /**
     * Marks the dot whose index equals position as focused and every other dot as unfocused.
     */
    private void updateIndicator(int position) {
        for (int i = 0; indicators.length > 0 && i < indicators.length; i++) {
            ImageView imageView = indicators[i];
            if (imageView == null)
                continue;
            if (i == position) {
                imageView.setBackgroundResource(R.drawable.banner_indication_focus);
            } else {
                imageView.setBackgroundResource(R.drawable.banner_indication_unfocus);
            }
        }
    }

    /**
     * Converts milliseconds to whole minutes, adds one and caps the result at 60: 59999 ms gives
     * 1, 90000 ms gives 2, and two hours gives 121, which is capped to 60.
     */
    private static int minutesUntil(final long millis) {
        int minutes = 0;
        int i = (int) (millis / 1000 / 60);
        minutes = i + 1;
        if (minutes > 60)
            minutes = 60;
        return minutes;
    }

    /**
     * A null list becomes an empty one, so passing null clears the adapter.
     */
    private void setListData(List listData) {
        if (listData == null) {
            listData = new ArrayList();
        }
        forecastAdapter.setData(listData);
    }

    /**
     * A retry sends an unforced refresh, but only when no request is pending.
     */
    @Override
    public void clickRefresh() {
        if (canLoadMore) {
            loadData(1008, false);
        }
    }

    /**
     * Starts the refreshing state only if it is not already running.
     */
    public final void finishRefreshIfIdle() {
        if (listView != null) {
            if (!listView.isRefreshing())
                listView.setRefreshing();
        }
    }


    /**
     * Hides the overlay, drops stale category replies, then handles request 1008, 1009 or 10010;
     * 1008 falls through into the shared handling when the network is up.
     */
    @Override
    public void onHttpResponse(BaseRequest request) {
        customLoading.setVisibility(View.GONE);
        if (request instanceof LiveValueTagListRequest) {
            // If the user switches from category 0 to 2 while a category-0 request is pending,
            // that reply is ignored and all flags stay as they are.
            if (((LiveValueTagListRequest) request).getTagCateId() != pageNum) {
                return;
            }
        }
        switch (request.getRequestId()) {
            case 1008: // 下拉刷新
                // Offline, a refresh reply only ends the pull state, shows the network error and
                // re-enables requests; isPullRefreshing is not cleared on this path.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    listView.onRefreshComplete();
                    loadingView.showNetError();
                    canLoadMore = true;
                    return;
                }
            case 1009:
            case 10010: // 上加载
                LiveValueBean respInfo = (LiveValueBean) request.getResponse();
                liveNotice = respInfo.getLiveNotice();
                // A load-more reply and a category-switch refresh keep the current banner list.
                if (request.getRequestId() == 1009 || (request.getRequestId() == 1008 && !isPullRefreshing)) {
                    rollImgList = respInfo.getRollImgList();
                }

                int requestID = request.getRequestId();
                // This local hasMore shadows the field and is copied into it just below.
                boolean hasMore = request.getResponse().isHasMore();
                LiveValueBean.LiveNotice liveNotice = this.liveNotice;
                List<LiveValueBean.LiveCategroyListBean> cateList = respInfo.getLiveCategroyList();
                List<BaseDelegatedMod> values = respInfo.getLiveList();
                int totalCount = respInfo.getForeshowCount();
                List<BaseDelegatedMod> bannerLists = respInfo.getRollImgList();
                List<RollImgList> foreshowBannerList = respInfo.getForeshowViewList();

                this.hasMore = hasMore;
                headerLayout.setVisibility(View.VISIBLE);
                // All of these header updates are skipped during a category switch.
                if (!isPullRefreshing) {
                    // The notice bar shows when the nickname is present or the begin time is
                    // non-zero.
                    if (liveNotice != null && (!TextUtils.isEmpty(liveNotice.getNickName()) || liveNotice.getBeginTime() != 0)) {
                        noticeLayout.setVisibility(View.VISIBLE);
                        // The wait is worked out from the server's two timestamps; a begin time
                        // 600000 ms after the server time gives minutesUntil = 11.
                        long interval = liveNotice.getBeginTime() - (liveNotice.getServerCurrentTime());
                        nickName = liveNotice.getNickName();
                        String liveText = "";
                        // Cancelling the old timer leaves only one timer updating the title.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        if (interval > 0) {
                            liveText = String.format("欢迎“%s”，您的直播即将在%d分钟后开始，请点击右侧按钮开启直播~", nickName, minutesUntil(interval));
                            // Ticks once a minute with the minute count; when it finishes, it
                            // shows the started text if the notice it captured still qualifies.
                            countDownTimer = new CountDownTimer(interval, 60000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    String text = String.format("欢迎“%s”，您的直播即将在%d分钟后开始，请点击右侧按钮开启直播~", nickName, minutesUntil(millisUntilFinished));
                                    noticeTitle.setText(text);
                                    noticeLayout.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onFinish() {
                                    if (liveNotice != null && (!TextUtils.isEmpty(liveNotice.getNickName()) || liveNotice.getBeginTime() != 0)) {
                                        String text = String.format("欢迎“%s”，您的直播已经开始，请点击右侧按钮，开启直播~", nickName);
                                        noticeTitle.setText(text);
                                        noticeLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        noticeLayout.setVisibility(View.GONE);
                                    }
                                }
                            };
                            countDownTimer.start();
                        } else {
                            liveText = String.format("欢迎“%s”，您的直播已经开始，请点击右侧按钮，开启直播~", nickName);
                        }
                        noticeTitle.setText(liveText);
                    } else {
                        noticeLayout.setVisibility(View.GONE);
                    }

                    // An empty category list hides and clears the strip; otherwise the strip is
                    // refilled and pageNum reselected.
                    if (cateList == null || cateList.size() == 0) {
                        categoryLayout.setVisibility(View.GONE);
                        categoryLayout.clear();
                    } else {
                        categoryLayout.setVisibility(View.VISIBLE);
                        categoryLayout.setCategoryList(cateList);
                        categoryLayout.setCurrentPosition(pageNum);
                    }
                    // The empty image's top padding is 20dp with a banner and a notice, 50dp with
                    // a banner alone, and 100dp without a banner.
                    if (!isLoadingMore) {
                        if (bannerLists != null && bannerLists.size() > 0) {
                            bannerView.setVisibility(View.VISIBLE);
                            if (liveNotice != null) {
                                emptyImage.setPadding(0, DisplayUtils.dp2px(context, 20.0F), 0, 0);
                            } else {
                                emptyImage.setPadding(0, DisplayUtils.dp2px(context, 50.0F), 0, 0);
                            }
                        } else {
                            bannerView.setVisibility(View.GONE);
                            emptyImage.setPadding(0, DisplayUtils.dp2px(context, 100.0F), 0, 0);
                        }
                    }
                }


                // without network, the list state below is left untouched
                handleResponse:
                {
                    // 1008 and 1009 replace the rows and 10010 appends, and each case removes the
                    // footer when there are no more pages.
                    switch (requestID) {
                        case 1008:// 下拉刷新
                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                loadingView.showNetError();
                                listView.onRefreshComplete();
                                break handleResponse;
                            }
                            if (!hasMore)
                                removeFooter();
                            // On a refresh, the banner is rebound only outside a category switch.
                            if (!isPullRefreshing) {
                                bindBanner(bannerLists, totalCount, foreshowBannerList);
                            }
                            setListData(values);
                            List list = forecastAdapter.getDatas();
                            if (list == null || list.size() == 0) {
                                showEmptyView();
                            } else {
                                loadingView.hideLoading();
                                emptyImage.setVisibility(View.GONE);
                            }
                            break;
                        // Request 1009 always rebinds the banner and replaces the list.
                        case 1009:
                            if (!hasMore)
                                removeFooter();
                            bindBanner(bannerLists, totalCount, foreshowBannerList);
                            setListData(values);
                            break;
                        case 10010:
                            if (!hasMore)
                                removeFooter();
                            // An empty page appends nothing.
                            if (values.size() > 0) {
                                forecastAdapter.addData(values);
                            }
                            break;
                        default:
                            break;

                    }

                    // Runs after every case to show the empty image or hide the loading state.
                    if (forecastAdapter.getCount() == 0) {
                        showEmptyView();
                    } else {
                        loadingView.hideLoading();
                        emptyImage.setVisibility(View.GONE);
                    }

                    // Re-enabling here lets the next load-more or retry start.
                    canLoadMore = true;
                    isLoadingMore = false;
                }

                // Ends the pull state and refreshes the rows on every 1008, 1009 or 10010 reply,
                // including the offline break above.
                listView.onRefreshComplete();
                loadingView.hideLoading();
                forecastAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

        // Runs for every reply that was not dropped or returned early; clearing isPullRefreshing
        // ends the category switch.
        if (forecastAdapter.getCount() == 0) {
            showEmptyView();
        } else {
            emptyImage.setVisibility(View.GONE);
        }
        isPullRefreshing = false;


    }

    /**
     * Re-enables requests first. Offline, a failed refresh shows the network error and a failed
     * load-more removes the footer; otherwise the pull state ends and the network error shows only
     * for an empty list outside a category switch.
     */
    @Override
    public void onHttpError(BaseRequest request) {
        customLoading.setVisibility(View.GONE);
        canLoadMore = true;
        switch (request.getRequestId()) {
            case 1008: // 下拉刷新
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    loadingView.showNetError();
                    listView.onRefreshComplete();
                    return;
                }
                break;
            case 10010: // 加载更多
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    removeFooter();
                    return;
                }
                break;
            default:
                break;
        }

        listView.onRefreshComplete();
        if (forecastAdapter.getCount() == 0 && !isPullRefreshing) {
            loadingView.showNetError();
        }

        if (forecastAdapter.getCount() != 0) {
            emptyImage.setVisibility(View.GONE);
        }
        isPullRefreshing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from unregistering is swallowed; the receiver was registered only when
            // the network was up at startup.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(liveStateReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the list adapter and destroys the banner adapter when the fragment leaves its
        // activity.
        forecastAdapter.release();
        bannerAdapter.destroy();
    }

    @Override
    public void onClick(View v) {
        // The start button opens one of two activities by foreshow type, 1 or 2; other types do
        // nothing, and so does a null notice.
        if (v.getId() == R.id.notice_start) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.show(context, R.string.network_error);
                return;
            }
            if (liveNotice != null) {
                if (liveNotice.getForeshowType() == 1) {
                    PublishLiveActivity.invoke(context, "", liveNotice.getTitle(), String.valueOf(liveNotice.getForeshowId()));
                } else if (liveNotice.getForeshowType() == 2) {
                    LiveMeetingPushActivity.invoke(context, liveNotice.getForeshowId());
                }
            }
        }
    }

    /**
     * Expects an "id" extra holding a numeric string, since Integer.parseInt is applied to it, and
     * an int "state" extra; every matching banner entry is updated, but only the first matching
     * forecast item.
     */
    BroadcastReceiver liveStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<BaseDelegatedMod> foreshowLiveInfos = forecastAdapter.getDatas();
            List<RollImgList> infos = bannerAdapter.getDatas();

            String foreshowId = intent.getStringExtra("id");
            int state = intent.getIntExtra("state", -1);
            if (state == -1 || TextUtils.isEmpty(foreshowId))
                return;
            for (Object info : infos) {
                if (!(info instanceof RollImgList)) {
                    continue;
                }
                RollImgList foreshowLiveInfo = (RollImgList) info;
                if (foreshowLiveInfo.getForeshowId() == Integer.parseInt(foreshowId)) {
                    foreshowLiveInfo.setIsOpenRemind(state);
                    bannerAdapter.notifyDataSetChanged();
                }
            }
            for (Object info : foreshowLiveInfos) {
                if (!(info instanceof ForecastInfo)) {
                    continue;
                }
                ForecastInfo foreshowLiveInfo = (ForecastInfo) info;
                if (foreshowLiveInfo.getForeshowId() == Integer.parseInt(foreshowId)) {
                    foreshowLiveInfo.setIsOpenRemind(state);
                    forecastAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    /**
     * Banner taps go to the same dispatcher as list rows; null data is ignored.
     */
    @Override
    public final void onBannerItemClick(RollImgList data, int position) {
        if (data != null) {
            LiveItemDispatcher.dispatchItemClick(context, data);
        }
    }
}
