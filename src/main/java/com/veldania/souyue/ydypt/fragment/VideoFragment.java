/*
 * Shows a channel's paged list of items in a pull-to-refresh list with a rotating bottom ad strip,
 * loading pages through ApiRequest and the base fragment's requestManager. onCreate and
 * setUserVisibleHint request the first page, pull-to-refresh reloads it, and scrolling to the end
 * while canLoadMore is set fetches the next page keyed by the last item's id. Every response
 * reaches onHttpResponse, which rebuilds the ads, replaces or appends the adapter's items by
 * request id, marks items the current user has read, and redraws. Item clicks save read records on
 * a background thread so later responses can mark them.
 */
package com.veldania.souyue.ydypt.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter2;
import com.veldania.souyue.adapter.baselistadapter.ListManager;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.db.homepage.HomepageReadRecord;
import com.veldania.souyue.fragment.BaseFragment;
import com.veldania.souyue.module.Ad;
import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.module.listmodule.CrouselItemBean;
import com.veldania.souyue.module.listmodule.SigleBigImgBean;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.live.views.pulltorefresh.CFootView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.DensityUtils;
import com.veldania.souyue.utils.ListViewUtils;
import com.veldania.souyue.utils.ReceiverUtils;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.UserManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import imageloader.ImageLoader;

import readrecord.ReadRecordManager;

import http.HttpRequest;

import api.ApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class VideoFragment extends BaseFragment implements
        AbsListView.OnScrollListener,
        LoadingStateView.RefreshListener {
    PullToRefreshListView listView;
    ListManager listManager;
    BaseListAdapter2 adapter;
    String url, channel, lastUpdateTime;

    CFootView footView;
    /**
     * Gates load-more: cleared when a next-page request is sent, set again from whether the last
     * page was non-empty, on a load-more error, or by clickRefresh.
     */
    private boolean canLoadMore;
    /**
     * Set to null once a first or refreshed page arrives, so its error and no-data states only
     * apply before that.
     */
    private LoadingStateView loadingView;

    private int pageSize = 10;
    private View rootView;
    /* 下方广告滚动 */
    ViewFlipper adFlipper;
    /* 取消下方浮动广告 */
    ImageButton closeButton;
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Written by onScroll on every scroll event and read by onScrollStateChanged to decide whether
     * the end of the list was reached; both are reset to 0 on pull-to-refresh.
     */
    int lastVisiblePosition = 0, visibleCount = 0;
    boolean isRefreshing = false;
    /* 阅读记录管理 */
    ReadRecordManager readRecordManager;
    /* 字体更新广播 */
    private UpdateBroadCastRecever fontChangeReceiver;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        layoutInflater = inflater;
        // The inflater is kept because onHttpResponse inflates ad views with it later; rootView is
        // what onViewCreated searches for its child views.
        return rootView = inflater.inflate(R.layout.fragment_rss_list_v2, container,
                false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return so read marks and font changes made elsewhere show up.
        if (adapter != null)
            adapter.notifyDataSetChanged();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments url and channel stay null, and onViewCreated calls channel.equals, so
        // this fragment expects both keys to be supplied.
        if (getArguments() != null) {
            url = getArguments().getString("sysUrl");
            channel = getArguments().getString("syschannel");
        }
        readRecordManager = ReadRecordManager.getInstance();
        IntentFilter inf = new IntentFilter();
        inf.addAction("update_font");
        fontChangeReceiver = new UpdateBroadCastRecever();
        ReceiverUtils.register(getActivity(), fontChangeReceiver, inf);

        // 获取数据
        ApiRequest req = new ApiRequest(160003, url, this);
        // Request id 160003 marks the first-page load; onHttpResponse replaces the adapter's items
        // for it and onHttpError shows the loading view's error state.
        req.setPaging("0", 10, false);
        req.addParam("module_uuid",
                SharedPrefs.getInstance().getString("QIUQIU", "0"));
        req.addParam("pageSize", "10");
        req.addParam("type", "2");
        requestManager.addRequest(req);
    }
    
    /**
     * Redraws the list when the "update_font" broadcast registered in onCreate arrives; it does
     * nothing before onViewCreated has created the adapter.
     */
    public class UpdateBroadCastRecever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (adapter != null
                    && "update_font".equals(action)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(fontChangeReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = new LoadingStateView(getActivity(),
                rootView.findViewById(R.id.ll_data_loading));
        loadingView.setRefreshListener(this);
        adFlipper = (ViewFlipper) rootView.findViewById(R.id.home_ad_flipper);
        closeButton = (ImageButton) rootView
                .findViewById(R.id.cancel_longteng_led);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adFlipper.setVisibility(View.GONE);
            }
        });

        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.pull_to_refresh_list);
        listView.setOnRefreshStateListener(new PullToRefreshBase.OnRefreshStateListener() {

            @Override
            public void onScrollY(int y) {
            }

            @Override
            public void onScrollStop() {
                
            }

            @Override
            public void onScrollStart() {
            }
        });
        footView = (CFootView) getActivity().getLayoutInflater().inflate(
                R.layout.list_refresh_footer, null);
        footView.setup();
        // The adapter starts with no items; onHttpResponse fills it, and the ListManager is bound
        // to the inner ListView so it can drive the adapter's rows for this channel.
        adapter = new BaseListAdapter2(getActivity(), null);
        listManager = new ListManager(getActivity());
        listManager.bindListView(adapter,
                (ListView) listView.getRefreshableView());
        listManager.setChannel(channel);
        listManager.setBallTitle(channel);
        adapter.setListManager(listManager);
        final ListView refreshableView = (ListView) listView
                .getRefreshableView();

        // The footer is added before setAdapter below, because older ListView versions only accept
        // footer views added before an adapter is set.
        refreshableView.addFooterView(footView);

        // 图集、段子、GIF类目带分隔线
        if (channel.equals("\u56fe\u96c6")
                || channel.equals("\u6bb5\u5b50")
                || channel.equals("GIF")) {
            refreshableView.setDivider(getResources().getDrawable(
                    R.drawable.home_list_devider_joke));
            refreshableView.setDividerHeight(DensityUtils.dip2px(
                    getActivity(), 5.0F));
        }
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // Resetting the scroll position stops a pending end-of-list check from
                        // firing a load-more against the page being replaced.
                        lastVisiblePosition = 0;
                        visibleCount = 0;
                        isRefreshing = false;

                        // 显示footView
                        if (((ListView) listView.getRefreshableView())
                                .getFooterViewsCount() == 0) {
                            ((ListView) listView.getRefreshableView())
                                    .addFooterView(footView);
                        }
                        // Request id 160002 marks a pull-to-refresh; its response replaces the
                        // items like the first load, and its error only stops the refresh spinner.
                        ApiRequest req = new ApiRequest(
                                160002, url, VideoFragment.this);
                        req.setPaging("0", 10, true);
                        req.addParam("module_uuid", SharedPrefs.getInstance()
                                .getString("QIUQIU", "0"));
                        req.addParam("pageSize", "10");
                        req.addParam("type", "2");
                        requestManager.addRequest(req);
                    }
                });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                    int position, long id) {
                // getItemAtPosition also covers header and footer rows, so the instanceof check
                // skips rows that are not list data.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof BaseListData) {
                    saveReadRecord((BaseListData) item);
                }
            }
        });
    }

    /**
     * 在后台线程保存阅读记录
     */
    private void saveReadRecord(BaseListData item) {
        // Nothing is recorded when no user is signed in; the id is copied into final locals so the
        // worker thread does not touch the item.
        final String userId = UserManager.getInstance().getUserId();
        if (userId != null) {
            final String itemId = "" + item.getId();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    readRecordManager.saveReadRecord(userId, itemId);
                }
            }).start();
        }
    }

    /**
     * 更新标记已读
     */
    private void markReadStatus(List<BaseListData> items) {
        String userid = UserManager.getInstance().getUserId();
        if (userid == null) {
            Log.e(getClass().getName(), "userid is null");
        } else {
            final HashMap<String, HomepageReadRecord> map = readRecordManager
                    .getReadRecords(userid);
            for (final BaseListData i : items) {
                // Read records are keyed as "0_", the channel and the item id joined by
                // underscores, so for channel "GIF" and id 42 the key is "0_GIF_42"; only a read
                // flag of exactly "1" marks an item read, and every other case clears the mark.
                String recordKey = "0_" + channel + "_" + i.getId();
                final HomepageReadRecord record = map.get(recordKey);
                if (record != null && record.getReadFlag() != null
                        && record.getReadFlag().equals("1")) {
                    i.setHasRead(true);
                } else {
                    i.setHasRead(false);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        // Despite its name this is the item count, not the last index, so the test below compares
        // a position against the count itself.
        final int itemsLastIndex = adapter.getCount();
        if (itemsLastIndex >= 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisiblePosition >= itemsLastIndex && canLoadMore) {
            // Cleared first so further idle events at the end send no duplicate request while this
            // one is pending.
            canLoadMore = false;
            ApiRequest request = new ApiRequest(160001, url,
                    VideoFragment.this);
            request.addParam("module_uuid", SharedPrefs.getInstance()
                    .getString("QIUQIU", "0"));
            request.addParam("pageSize", "10");
            request.addParam("type", "2");
            // The next page is addressed by the id of the last loaded item rather than a page
            // number, with "0" when nothing is loaded yet.
            request.setPaging(adapter == null ? "0" : getAvailaleId(adapter),
                    false);
            requestManager.addRequest(request);
            footView.showLoading();
        }
    }

    private String getAvailaleId(BaseListAdapter2 adapter2) {
        if (adapter == null) {
            return "0";
        } else {
            // Returns "0" when the list is missing or empty; otherwise the last item's id as text,
            // for example "42" when the final item has id 42.
            return adapter2 == null ? "0" : adapter2.getItems() == null ? "0"
                    : adapter2.getItems().size() == 0 ? "0" : adapter2
                            .getItems().get(adapter2.getItems().size() - 1)
                            .getId() + "";
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        visibleCount = visibleItemCount;
        // Subtracting 2 from the index just past the last visible row gives the value compared
        // against the adapter's count, which excludes the footer.
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 2;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onHttpResponse(HttpRequest request) {
        // The response must be a List with at least five entries. Entry 1 is the top list, 2 is
        // the focus list, 3 is the news list and 4 is the ad list.
        Object data = request.getResponse();
        // baselistdatas
        List datas = (List) data;
        List<BaseListData> topList = (List<BaseListData>) datas.get(1);
        List<BaseListData> focusList = (List<BaseListData>) datas.get(2);
        List<BaseListData> newslist = (List<BaseListData>) datas.get(3);
        List<Ad> adlist = (List<Ad>) datas.get(4);
        // The ad strip is rebuilt on every response that carries ads while the global flag is on;
        // a response without ads leaves the current strip as it is.
        if (MainApplication.sysRecAd && adlist != null && adlist.size() > 0) {
            if (adFlipper != null) {
                adFlipper.removeAllViews();
            }
            imageLoader = ImageLoader.getInstance();
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true)
                    .showImageOnLoading(R.drawable.default_small)
                    .showImageForEmptyUri(R.drawable.default_small)
                    .showImageOnFail(R.drawable.default_small).build();
            for (final Ad ad : adlist) {
                if (ad.category() != null
                        && !"ios".equals(ad.category().toLowerCase(Locale.CHINA))) {
                    // If onCreateView has not yet stored an inflater, the whole strip's container
                    // is hidden and the ad is skipped.
                    if (layoutInflater == null) {
                        ((RelativeLayout) adFlipper.getParent())
                                .setVisibility(View.GONE);
                        continue;
                    }
                    View adView = layoutInflater.inflate(
                            R.layout.list_item_ad_pic_bottom, null);
                    adView.setVisibility(View.GONE);
                    ImageView imageView = (ImageView) adView
                            .findViewById(R.id.iv_image);

                    if (imageLoader != null && displayOptions != null) {
                        imageLoader.displayImage(ad.image(), imageView,
                                displayOptions);
                    }
                    adView.setTag(ad);
                    adView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ListViewUtils.goDetail(getActivity(), ad);
                        }
                    });
                    // ViewFlipper shows only its current child, so the GONE set above is managed
                    // by the flipper as it switches between ad views.
                    adFlipper.addView(adView);
                }
            }
            // The container becomes visible only when at least one ad view was added.
            if (adFlipper.getChildCount() > 0) {
                ((RelativeLayout) adFlipper.getParent())
                        .setVisibility(View.VISIBLE);
            }

            // Rotation is only started with two or more ads; a single ad stays fixed, and each ad
            // stays for 9000 ms (9 seconds) before the next slides in.
            if (adFlipper.getChildCount() > 1) {
                Animation out = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.ad_up_out);
                Animation in = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.ad_bottom_in);

                adFlipper.setOutAnimation(out);
                adFlipper.setAnimateFirstView(false);
                adFlipper.setInAnimation(in);
                adFlipper.setFlipInterval(9000);
                adFlipper.startFlipping();
                out.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
            }
        }

        switch (request.getRequestId()) {
        case 160003:
        case 160002:
            // 记录刷新的时间
            lastUpdateTime = System.currentTimeMillis() + "";
            // Focus items are wrapped in one carousel bean with view type 20 and placed first in
            // the top list, so the carousel renders as the first row.
            if (focusList != null && focusList.size() > 0) {
                CrouselItemBean bean = new CrouselItemBean();
                bean.setViewType(20);
                bean.setFocus(focusList);
                topList.add(0, bean);
            }
            // The news page replaces all current items and the top list is then put in front of
            // it, so the order is carousel, top items, news.
            adapter.setItems(newslist);
            adapter.addItemsAtFront(topList);
            if (loadingView != null) {
                loadingView.hideView();
                loadingView = null;
            }
            footView.hideLoading();
            // An empty page disables load-more until a refresh or a failed load-more sets it
            // again.
            canLoadMore = !newslist.isEmpty();
            listView.onRefreshComplete();

            break;
        case 160001:
            // Request id 160001 is the next page from scrolling; its items are appended after the
            // current ones.
            adapter.addItems(newslist);
            footView.hideLoading();
            canLoadMore = !newslist.isEmpty();
            break;
        default:

            break;
        }

        // 将阅读记录标记上
        markReadStatus(adapter.getItems());
        adapter.notifyDataSetChanged();
        // After a first or refreshed page the loading view is already null, so the no-data state
        // shows only when loadingView has not been cleared.
        if (adapter.getCount() == 0 && loadingView != null)
            loadingView.showNoData();
    }

    @Override
    public void onHttpError(HttpRequest request) {
        switch (request.getRequestId()) {
        case 160001:
            AppUtils.showToast(getActivity(), R.string.cricle_manage_networkerror);
            // The footer offers a retry and canLoadMore is restored, so the next idle scroll at
            // the end sends the request again.
            footView.showRetry();
            canLoadMore = true;
            break;
        case 160002:
            listView.onRefreshComplete();
            break;
        case 160003:
            // Only the first load's error shows the loading view's error state; its retry calls
            // clickRefresh through the RefreshListener set in onViewCreated.
            if (loadingView != null)
                loadingView.showError();
            break;
        default:
            break;
        }
    }

    @Override
    public void clickRefresh() {
        // Re-enables load-more and requests the first page again with id 160003, this time without
        // the page size argument to setPaging.
        canLoadMore = true;
        ApiRequest req = new ApiRequest(160003, url, this);
        req.setPaging("0", false);
        req.addParam("module_uuid",
                SharedPrefs.getInstance().getString("QIUQIU", "0"));
        req.addParam("pageSize", "10");
        req.addParam("type", "2");
        requestManager.addRequest(req);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads the first page whenever the fragment becomes visible while the adapter is missing
        // or holds no items, so an empty tab retries each time it is shown.
        if (isVisibleToUser
                && (adapter == null || (adapter != null && adapter.getCount() == 0))) {
            ApiRequest req = new ApiRequest(160003, url, this);
            req.setPaging("0", 10, false);
            req.addParam("module_uuid",
                    SharedPrefs.getInstance().getString("QIUQIU", "0"));
            req.addParam("pageSize", "10");
            req.addParam("type", "2");
            requestManager.addRequest(req);
        }
    }
}
