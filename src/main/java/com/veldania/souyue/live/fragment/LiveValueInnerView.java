/*
 * Shows one category's live list inside a self-contained FrameLayout, fetching pages for its
 * cateId and putting pinned forecast items ahead of the normal entries. Every constructor runs
 * initView, which builds the list and footer, records the category's request time in
 * LiveCacheUtils and sends the first request when online. Request ids 1008, 1009 and 10010 mean
 * first load or pull-down, refresh, and next page. Replies arrive in onHttpResponse and
 * onHttpError, and the requestEnabled flag lets only one request run at a time. Once wanted, the
 * forecast state receiver follows the view's attachment to the window.
 */
package com.veldania.souyue.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.ForecastInfo;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.model.LiveSeries;
import com.veldania.souyue.live.model.LiveStatInfo;
import com.veldania.souyue.live.model.LiveValueBean;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.req.LiveValueTagListRequest;
import com.veldania.souyue.live.utils.DisplayUtils;
import com.veldania.souyue.live.utils.LiveCacheUtils;
import com.veldania.souyue.live.utils.NetworkUtils;
import com.veldania.souyue.live.views.LoadedImageView;
import com.veldania.souyue.live.views.LoadingView;
import com.veldania.souyue.live.views.pulltorefresh.CFootView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import adapter.LiveListAdapter;

import com.veldania.souyue.live.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播大咖秀inner界面(list)
 */
public class LiveValueInnerView extends FrameLayout implements AbsListView.OnScrollListener,
        HttpCallback, LoadingView.LoadingListener {
    /** list */
    PullToRefreshListView listView;
    /** 适配器 */
    LiveListAdapter adapter;
    /**
     * Created in code and reused; addFooter attaches it at most once, and removeFooter detaches it
     * when no pages remain.
     */
    private CFootView footView;
    /** 标志位，标志已经滑动到最底端 */
    private int lastVisiblePosition = 0;
    /** 是否请求状态 */
    private boolean requestEnabled = true;
    /** 是有更多 */
    private boolean hasMore;
    /** 列表状态 */
    int footerState;
    /** 两次请求操作必须差两秒 */
    private static long lastRequestTime = 0;
    /**
     * Shows loading, network error and empty states over the list; its retry reaches clickRefresh.
     */
    protected LoadingView loadingView;
    /**
     * Set only when the constructing context is an Activity; otherwise it stays null and is passed
     * as is to LoadingView and LiveCacheUtils.
     */
    private Activity activity;
    private LiveValueListFragment fragment;
    /**
     * The category sent with every request and used in the cache key; it stays -1 only if initView
     * was given a null context.
     */
    private int cateId = -1;
    /** 状态广播是否需要监听 */
    private boolean stateReceiverWanted;
    /** 状态广播是否已注册 */
    private boolean stateReceiverRegistered;

    /**
     * Each constructor builds the whole view at once through initView.
     */
    public LiveValueInnerView(Context context, int cateId) {
        super(context);
        initView(context, cateId);
    }

    public LiveValueInnerView(Context context, AttributeSet attrs, int cateId) {
        super(context, attrs);
        initView(context, cateId);
    }

    public LiveValueInnerView(Context context, AttributeSet attrs, int defStyleAttr, int cateId) {
        super(context, attrs, defStyleAttr);
        initView(context, cateId);
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void initView(Context context, int cateId) {
        // With a null context the view stays empty: no list, no adapter and no request.
        if (context != null) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            this.cateId = cateId;
            // The layout is inflated straight into this FrameLayout, so the returned view is this
            // view itself.
            View view = inflate(getContext(), R.layout.value_inner_list, this);
            listView = (PullToRefreshListView) view.findViewById(R.id.live_listview);
            footView = new CFootView(getContext());
            footView.reset();
            loadingView = new LoadingView(activity, view.findViewById(R.id.ll_data_loading));
            ListView view_list = listView.getRefreshableView();
            view_list.setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
            view_list.setDividerHeight(DisplayUtils.dp2px(getContext(), 5.0f));

            // Pull-down sends a forced 1008 request, which also renews the random tag and the
            // cached time; it runs only when no request is in flight.
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (requestEnabled) {
                        requestList(1008, true);
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                }
            });
            listView.setOnScrollListener(this);
            listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
                @Override
                public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                }
            });
            // 记录该分类的请求时间
            LiveCacheUtils.init();
            // The key joins the prefix with the category, so cateId 7 gives live_value_cate7; the
            // value is the time this view was built, in milliseconds.
            LiveCacheUtils.putLong(activity, "live_value_cate" + cateId, System.currentTimeMillis());
            loadingView.showLoading();
            loadingView.setLoadingListener(this);
            adapter = new LiveListAdapter(getContext(), new ArrayList<BaseDelegatedMod>());
            listView.setShowIndicator(false);
            listView.setAdapter(adapter);
            ListView lv = listView.getRefreshableView();
            lv.setRecyclerListener(new AbsListView.RecyclerListener() {
                @Override
                public void onMovedToScrapHeap(View view) {
                    LoadedImageView loadedImageView = (LoadedImageView) view.findViewById(R.id.live_item_stream_header);
                    if (loadedImageView != null)
                        loadedImageView.clear();
                }
            });
            // Offline at build time, only the network error is shown, and the state receiver is
            // neither registered nor marked wanted, so onAttachedToWindow will not register it
            // either.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                loadingView.showNetError();
            } else {
                requestList(1008, false);
                // 状态更改通知广播
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(stateReceiver,
                        new IntentFilter("ACTION_CHANGE_STATE"));
                // Wanted means the receiver should follow attach and detach from now on;
                // registered tracks whether it is live, so registering and unregistering are never
                // repeated.
                stateReceiverWanted = true;
                stateReceiverRegistered = true;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach after initView finds the receiver already registered and skips it.
        // Later attaches after a detach register it again. Example: a view that is detached and
        // then re-attached starts listening again.
        if (stateReceiverWanted && !stateReceiverRegistered) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(stateReceiver,
                    new IntentFilter("ACTION_CHANGE_STATE"));
            stateReceiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The receiver is unregistered before the superclass detaches, and only while it is live,
        // so a view built offline never calls unregister.
        if (stateReceiverRegistered) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stateReceiver);
            stateReceiverRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 请求列表
     *
     * @param pullType   请求类型：1008 首次加载/下拉刷新，1009 刷新，10010 加载更多
     * @param isForceRequest 是否强制请求
     */
    private void requestList(int pullType, boolean isForceRequest) {
        // Offline calls send nothing, end a pull's refresh and leave requestEnabled as it was, so
        // the next pull-down or scroll can try again.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            listView.onRefreshComplete();
            return;
        }
        requestEnabled = false;
        LiveValueTagListRequest liveValueListRequest = new LiveValueTagListRequest(pullType, this);
        // Forced requests get a random tag, a decimal string from 0 up to 100, and renew the
        // category's cached time; the first load from initView is not forced, so it skips both.
        if (isForceRequest) {
            liveValueListRequest.setRandomTag(String.valueOf(Math.random() * 100));
            // 刷新
            LiveCacheUtils.init();
            LiveCacheUtils.putLong(activity,
                    "live_value_cate" + cateId, System.currentTimeMillis());
        }
        JsonObject jsonObject = null;
        // 1008 and 1009 send a null sort object; 10010 shows the footer and reads the sort info of
        // the last adapter item.
        switch (pullType) {
            case 1008:
            case 1009:
                break;
            case 10010: {
                addFooter();
                List<BaseDelegatedMod> datas = adapter.getDatas();
                if (datas != null && datas.size() > 0) {
                    // Four item types carry sort info here. For any other last item, or an empty
                    // list, the page request goes out with a null sort object. Example: if the
                    // last item is a ForecastInfo, its sort info is sent along with cateId.
                    BaseDelegatedMod baseDelegatedMod = datas.get(datas.size() - 1);
                    if (baseDelegatedMod instanceof LiveListInfo) {
                        jsonObject = ((LiveListInfo) baseDelegatedMod).getSortInfo();
                    } else if (baseDelegatedMod instanceof LiveStatInfo) {
                        jsonObject = ((LiveStatInfo) baseDelegatedMod).getSortInfo();
                    } else if (baseDelegatedMod instanceof LiveSeries) {
                        jsonObject = ((LiveSeries) baseDelegatedMod).getSortInfo();
                    } else if (baseDelegatedMod instanceof ForecastInfo) {
                        jsonObject = ((ForecastInfo) baseDelegatedMod).getSortInfo();
                    }
                }
            }
            break;
            default:
                // Any other id returns without sending.
                return;
        }
        liveValueListRequest.addSortParams(jsonObject, cateId);
        RequestManager.getInstance().sendRequest(getContext(), liveValueListRequest);
    }

    /**
     * 判断请求接口2秒内只能能调用一次
     *
     * @return
     */
    public static boolean isRecentlyRequested() {
        // The window is static and shared by every instance of this view, and the time is stored
        // only when the call returns false. Example: with the last time at 5000, a call at 6999
        // gives 1999 and returns true. A call at 7000 gives 2000, which is not under 2000, so it
        // returns false and stores 7000.
        long prevRequestTime = lastRequestTime;
        long currentRequestTime = System.currentTimeMillis();
        if (currentRequestTime - prevRequestTime < 2000L) {
            return true;
        } else {
            lastRequestTime = currentRequestTime;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter == null) {
            return;
        }
        int itemsLastIndex = adapter.getCount();

        if (itemsLastIndex < 0) {
            return;
        }

        // A page is asked for when scrolling stops with the position past the last visible row at
        // or beyond the item count, no request running, more pages left and the network up.
        // Example: with 30 items, first visible 26 and 5 visible rows make 31, so a 10010 request
        // is sent.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (lastVisiblePosition >= itemsLastIndex) {
                if (requestEnabled && hasMore && NetworkUtils.isNetworkAvailable(getContext())) {
                    // The flag is cleared first so another idle event cannot start a second page;
                    // the footer added here is not added again inside requestList, because of its
                    // count check.
                    requestEnabled = false;
                    addFooter();
                    requestList(10010, false);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position just past the last visible row, read by onScrollStateChanged.
        lastVisiblePosition = firstVisibleItem + visibleItemCount;
    }


    /**
     * 刷新列表
     */
    public final void refresh(boolean force) {
        listView.setRefreshing();
    }

    /**
     * 隐藏加载view
     */
    private void removeFooter() {
        // footerState 1 means removed; the check on the footer count means repeated calls do
        // nothing further.
        footerState = 1;
        if (listView != null) {
            ListView lv = listView.getRefreshableView();
            if (lv.getFooterViewsCount() > 0) {
                lv.removeFooterView(footView);
            }
        }
    }

    /**
     * 显示加载view
     */
    private void addFooter() {
        // footerState 0 means shown; both count checks attach the same footer only while the list
        // has none, and it is then set to its loading look and made visible.
        footerState = 0;
        if (listView.getRefreshableView().getFooterViewsCount() == 0) {
            listView.getRefreshableView().addFooterView(footView);
        }

        if (listView != null) {
            footView.showLoading();
            footView.setVisibility(View.VISIBLE);
            ListView lv = listView.getRefreshableView();
            if (lv.getFooterViewsCount() == 0) {
                lv.addFooterView(footView);
            }
        }
    }

    /**
     * 合并预告置顶和普通list
     *
     * @param normalDataList
     * @param forecastInfoList
     */
    private void mergeData(List<BaseDelegatedMod> normalDataList, List<BaseDelegatedMod> forecastInfoList) {
        // The forecast list is inserted at the head of the normal list object itself, which then
        // becomes the adapter's data. Example: normal [A] with forecast [F] gives [F, A]; a null
        // normal list gives [F]; both null give an empty list.
        List result = null;
        if (normalDataList == null) {
            result = new ArrayList();
        } else {
            result = normalDataList;
        }

        if (forecastInfoList != null) {
            result.addAll(0, forecastInfoList);
        }

        adapter.setData(result);
    }



    /**
     * Ignores intents with no state or an empty id. Otherwise it parses the id as an int, finds
     * the first ForecastInfo whose foreshow id matches, sets its remind state and redraws the
     * list.
     */
    BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            List<BaseDelegatedMod> mList = adapter.getDatas();
            String id = intent.getStringExtra("id");
            int state = intent.getIntExtra("state", -1);
            if (state == -1 || TextUtils.isEmpty(id)) {
                return;
            } else {
                ForecastInfo foreHead;
                for (Object object : mList) {
                    if (object instanceof ForecastInfo) {
                        foreHead = (ForecastInfo) object;
                        if (foreHead.getForeshowId() == Integer.parseInt(id)) {
                            foreHead.setIsOpenRemind(state);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }

        }
    };

    @Override
    public void clickRefresh() {
        // A retry loads the first page without forcing, so the tag and the cached time are left
        // alone; it runs only when no request is in flight.
        if (requestEnabled)
            requestList(1008, false);
    }

    @Override
    public void onHttpResponse(BaseRequest request) {
        // An online 1008 falls through into the 1009/10010 block, and that block has no break, so
        // every handled reply also runs the default empty check.
        switch (request.getRequestId()) {
            case 1008:
                // If the network is down when the reply arrives, the reply is dropped: the pull
                // spinner ends, the network error shows and requests are allowed again.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    // 成功
                } else {
                    // 无网络 显示错误界面
                    listView.onRefreshComplete();
                    loadingView.showNetError();
                    requestEnabled = true;
                    break;
                }
            case 1009:
            case 10010: {
                LiveValueBean liveListData = (LiveValueBean) request.getResponse();
                int pullType = request.getRequestId();
                // hasMore is refreshed by every handled reply and gates the next scroll-triggered
                // page.
                hasMore = request.getResponse().isHasMore();
                List<BaseDelegatedMod> normalDataList = liveListData.getLiveList();
                List<BaseDelegatedMod> forecastInfoList = liveListData.getForeshowList();
                // Breaking out of this labeled block skips the update and the empty check, but
                // still ends the refresh and notifies the adapter below.
                updateList:
                {
                    switch (pullType) {
                        case 1008:
                            if (NetworkUtils.isNetworkAvailable(getContext())) {
                                // 成功
                            } else {
                                // 无网络 显示错误界面
                                loadingView.showNetError();
                                listView.onRefreshComplete();
                                requestEnabled = true;
                                break updateList;
                            }
                            if (!hasMore) {
                                removeFooter();
                            }
                            // A first load or pull-down replaces the adapter's data, with
                            // forecasts first.
                            mergeData(normalDataList, forecastInfoList);
                            List<BaseDelegatedMod> list = adapter.getDatas();
                            if (list == null || list.size() == 0) {
                                // 空界面
                                loadingView.showNoData();
                            } else {
                                loadingView.hideLoading();
                            }
                            break;
                        case 1009:
                            if (!hasMore) {
                                removeFooter();
                            }
                            mergeData(normalDataList, forecastInfoList);
                            break;
                        case 10010:
                            // Load-more appends only the normal items; the page's forecast items
                            // are not added.
                            if (!hasMore) {
                                removeFooter();
                            }
                            if (normalDataList.size() > 0) {
                                adapter.addData(normalDataList);
                            }
                            break;
                    }
                    // The adapter's count after any of the cases above decides between the empty
                    // state and the list.
                    if (adapter.getCount() == 0) {
                        loadingView.showNoData();
                    } else {
                        loadingView.hideLoading();
                    }
                    // Requests are re-enabled after a list update; the offline 1008 path
                    // re-enables them before leaving.
                    requestEnabled = true;
                }

                LiveValueBean.LiveNotice liveNotice = liveListData.getLiveNotice();
                liveListData.getLiveCategroyList();

                if (fragment != null && liveNotice != null && TextUtils.isEmpty(liveNotice.getNickName())) {
                    liveNotice.getBeginTime();
                }
                listView.onRefreshComplete();
                adapter.notifyDataSetChanged();
            }
            default: {
                if (adapter.getCount() == 0) {
                    // 空界面
                    loadingView.showNoData();
                }
                break;
            }
        }
    }

    @Override
    public void onHttpError(BaseRequest request) {
        // Requests are allowed again before anything else, so any failure unlocks pull-down, retry
        // and load-more.
        requestEnabled = true;
        // An online 1008 falls into default; an offline one shows the network error and ends the
        // refresh itself. Default ends the refresh and shows the network error only when the
        // adapter holds nothing, so a failed load-more keeps the items already shown.
        switch (request.getRequestId()) {
            case 1008:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    // 有网络 请求错误
                } else {
                    // 无网络 显示错误界面
                    loadingView.showNetError();
                    listView.onRefreshComplete();
                    break;
                }
            default:
                listView.onRefreshComplete();
                if (adapter.getCount() == 0) {
                    loadingView.showNetError();
                }
                break;
        }
    }
}
