/*
 * Shows one star's live list in a pull-to-refresh list, loading pages from the server by star id
 * and putting pinned forecast items ahead of the normal entries. Three request ids drive loading:
 * 1008 for the first load and pull-down, 1009 for a refresh, and 10010 for the next page once the
 * list is scrolled to its end. Replies come back through onHttpResponse and onHttpError. These
 * paths share the requestEnabled flag, so only one request runs at a time, and hasMore from each
 * reply decides whether scrolling may ask for another page. A local broadcast updates the remind
 * state of a matching forecast item in place.
 */
package com.veldania.souyue.live.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.BaseLiveListData;
import com.veldania.souyue.live.model.ForecastInfo;
import com.veldania.souyue.live.model.LiveForshow;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.model.LiveSeries;
import com.veldania.souyue.live.model.LiveStatInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.LiveValueListRequest;
import com.veldania.souyue.live.utils.DisplayUtils;
import com.veldania.souyue.live.utils.NetworkUtils;
import com.veldania.souyue.live.views.LoadedImageView;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.live.views.pulltorefresh.CFootView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import adapter.LiveListAdapter;

import com.veldania.souyue.live.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * star秀list界面
 *
 */
public class LiveStarValueFragment extends SRPFragment
        implements AbsListView.OnScrollListener,
        HttpCallback,
        LoadingStateView.RefreshListener {
    /** list */
    PullToRefreshListView listView;
    /** 适配器 */
    LiveListAdapter adapter;
    /**
     * Loading row shown under the list while a page is fetched; addFooter attaches this one
     * instance at most once, and removeFooter detaches it when the server reports no more pages.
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
    /**
     * Sent with every request through addSortParams; nothing in this class changes it from 0.
     */
    private int sortType = 0;
    /** 两次请求操作必须差两秒 */
    private static long lastRequestTime = 0;
    /**
     * Covers the list area with loading, error or empty states; restartLoading runs before the
     * first request, and its retry action comes back through clickRefresh.
     */
    protected LoadingStateView loadingView;
    /** 主动获取焦点的 */
    OnAttachTopListener topListener;
    /**
     * Read from the STAR_ID argument in onCreate and sent with every list request; it stays 0 when
     * the fragment has no arguments.
     */
    private long starId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are set by newInstance, so a fragment made through it gets the star id
        // here.
        Bundle bundle = getArguments();
        if (null != bundle) {
            starId = bundle.getLong("STAR_ID");
        }
    }

    /**
     * 外部获取实例
     *
     * @param starId
     * @return
     */
    public static LiveStarValueFragment newInstance(long starId) {
        // The id is kept in the arguments bundle rather than a field, so the framework hands it
        // back to onCreate when the fragment is recreated.
        LiveStarValueFragment fragment = new LiveStarValueFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("STAR_ID", starId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_livelist_value, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.live_listview_lv);
        // The footer is inflated once here and reused; addFooter and removeFooter attach and
        // detach this same instance.
        footView = (CFootView) getActivity().getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
        footView.reset();
        loadingView = new LoadingStateView(context, view.findViewById(R.id.ll_data_loading));
        ListView view_list = listView.getRefreshableView();
        view_list.setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
        view_list.setDividerHeight(DisplayUtils.dp2px(context, 5.0f));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-down reloads from the first page with id 1008, but only while no other request is
        // in flight; pull-up does nothing, because paging is driven by onScrollStateChanged.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (requestEnabled) {
                    requestList(1008);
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
        // The loading state is shown before any request, so the list area stays covered until the
        // first reply or an error arrives.
        loadingView.restartLoading();
        loadingView.setRefreshListener(this);
        // The adapter starts empty; mergeData replaces its contents and load-more appends to them.
        adapter = new LiveListAdapter(context, new ArrayList<BaseDelegatedMod>());
        listView.setAdapter(adapter);
        ListView lv = listView.getRefreshableView();
        // Whenever a row is moved to the scrap heap for reuse, the stream header image in it is
        // cleared, if the row has one.
        lv.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                LoadedImageView loadedImageView = (LoadedImageView) view.findViewById(R.id.live_item_stream_header);
                if (loadedImageView != null)
                    loadedImageView.clear();
            }
        });
        // Offline at creation, only the error state is shown: no request is sent and the state
        // receiver is not registered, so the retry through clickRefresh must bring the list in.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadingView.showError();
        } else {
            // The receiver is registered only on this path; onDestroy unregisters it inside a try
            // block either way.
            requestList(1008);
            // 状态更改通知广播
            LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver,
                    new IntentFilter("ACTION_CHANGE_STATE"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter is paused and resumed along with the fragment; the null check covers a pause
        // before onViewCreated has built it.
        if (adapter != null) {
            adapter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.resume();
        }
    }

    /**
     * 请求列表
     *
     * @param pullType   请求类型：1008 首次加载/下拉刷新，1009 刷新，10010 加载更多
     */
    final void requestList(int pullType) {
        // Cleared before the request is built. Only onHttpResponse and onHttpError set it back to
        // true.
        requestEnabled = false;
        // Each request gets a random tag, a decimal string from 0 up to 100, so two requests of
        // the same type carry different tag values.
        LiveValueListRequest liveValueListRequest = new LiveValueListRequest(pullType, this);
        liveValueListRequest.setRandomTag(String.valueOf(Math.random() * 100));
        JsonObject jsonObject = null;
        // 1008 and 1009 send a null sort object; 10010 shows the footer and takes the sort info of
        // the last item currently in the adapter.
        switch (pullType) {
            case 1008:
            case 1009:
                break;
            case 10010: {
                addFooter();
                List<BaseDelegatedMod> datas = adapter.getDatas();
                if (datas != null && datas.size() > 0) {
                    // Only five item types carry sort info. If the last item is another type, or
                    // the list is empty, the page request goes out with a null sort object.
                    // Example: after a page ending in a LiveSeries, the next request carries that
                    // LiveSeries' sort info.
                    BaseDelegatedMod baseDelegatedMod = datas.get(datas.size() - 1);
                    if (baseDelegatedMod instanceof LiveListInfo) {
                        jsonObject = ((LiveListInfo) baseDelegatedMod).getSortInfo();
                    } else if (baseDelegatedMod instanceof LiveForshow) {
                        jsonObject = ((LiveForshow) baseDelegatedMod).getSortInfo();
                    } else if (baseDelegatedMod instanceof LiveSeries) {
                        jsonObject = ((LiveSeries) baseDelegatedMod).getSortInfo();
                    } else if (baseDelegatedMod instanceof LiveStatInfo) {
                        jsonObject = ((LiveStatInfo) baseDelegatedMod).getSortInfo();
                    } else if (baseDelegatedMod instanceof ForecastInfo) {
                        jsonObject = ((ForecastInfo) baseDelegatedMod).getSortInfo();
                    }
                }
            }
            break;
            default:
                // Any other id returns without sending a request.
                return;
        }
        // starId and sortType go with every request type.
        liveValueListRequest.addSortParams(jsonObject, sortType, starId);
        RequestManager.getInstance().sendRequest(context, liveValueListRequest);
    }

    /**
     * 判断请求接口2秒内只能能调用一次
     *
     * @return
     */
    public static boolean isRecentlyRequested() {
        // lastRequestTime is static, so the two-second window is shared by every instance of this
        // fragment, and the time is stored only when the call returns false. Example: with
        // lastRequestTime at 0, a call at 10000 ms returns false and stores 10000. A call at 11500
        // returns true and leaves it. A call at 12000 gives a gap of exactly 2000, which is not
        // under 2000, so it returns false and stores 12000.
        long prevRequestTime = LiveStarValueFragment.lastRequestTime;
        long currentRequestTime = System.currentTimeMillis();
        if (currentRequestTime - prevRequestTime < 2000L) {
            return true;
        } else {
            LiveStarValueFragment.lastRequestTime = currentRequestTime;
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

        // A next page is asked for only when scrolling stops with the position past the last
        // visible row at or beyond the item count. Example: with 20 items, firstVisibleItem 15 and
        // 6 visible rows give 21, which is at least 20, so a 10010 request goes out if no request
        // is running and hasMore is true.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (lastVisiblePosition >= itemsLastIndex) {
                if (requestEnabled && hasMore) {
                    // The flag is cleared before requestList so a second idle event cannot start
                    // another page; requestList calls addFooter again, but the count check keeps
                    // the footer from being attached twice.
                    requestEnabled = false;
                    addFooter();
                    requestList(10010);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Every scroll event tells the listener whether the list is at its top.
        if (topListener != null) {
            topListener.onAttachTop(com.veldania.souyue.activeshow.view.ListScrollHelper.isAtTop(view));
        }
        // Position just past the last visible row; onScrollStateChanged compares it with the
        // adapter's count.
        lastVisiblePosition = firstVisibleItem + visibleItemCount;
    }

    /**
     * 外部点击或其他获取焦点的操作
     *
     * @param topListener
     */
    @Override
    public final void setOnAttachTopListener(final OnAttachTopListener topListener) {
        this.topListener = topListener;
    }

    /**
     * 刷新列表
     *
     * @param force
     */
    public final void refresh(boolean force) {
        listView.setRefreshing();
    }

    /**
     * 隐藏加载view
     */
    private void removeFooter() {
        // footerState 1 marks the footer as removed and 0 as shown; the footer is taken off only
        // when the list has one, so repeated calls do nothing further.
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
        // Both count checks attach the same footer only while the list has none, so it is added at
        // most once; it is then set to its loading look and made visible.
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
        // The forecast items are inserted at the front of the normal list object itself, which
        // then becomes the adapter's whole data. Example: normal [A, B] with forecast [F1, F2]
        // gives [F1, F2, A, B]; a null normal list gives just [F1, F2]; both null give an empty
        // list.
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


    @Override
    public void clickRefresh() {
        // A retry from the loading view reloads the first page, unless a request is already in
        // flight.
        if (requestEnabled) {
            requestList(1008);
        }
    }

    @Override
    public void onHttpResponse(BaseRequest request) {
        // An online 1008 falls through into the 1009/10010 block, and that block has no break, so
        // every handled reply also runs the default step, which shows the empty state when the
        // adapter holds nothing.
        switch (request.getRequestId()) {
            case 1008:
                // If the network is down when the reply arrives, the reply is dropped: the pull is
                // marked failed, the error state is shown and requests are allowed again.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 成功
                } else {
                    // 无网络 显示错误界面
                    listView.onRefreshFailed();
                    loadingView.showError();
                    requestEnabled = true;
                    break;
                }
            case 1009:
            case 10010: {
                BaseLiveListData liveListData = (BaseLiveListData) request.getResponse();
                int pullType = request.getRequestId();
                // hasMore is refreshed by every handled reply and gates the next scroll-triggered
                // page.
                hasMore = request.getResponse().isHasMore();
                List<BaseDelegatedMod> normalDataList = liveListData.getLiveList();
                List<BaseDelegatedMod> forecastInfoList = liveListData.getForeshowList();
                // Breaking out of this labeled block skips the list update and the empty check,
                // but still reaches onRefreshComplete and notifyDataSetChanged below.
                updateList:
                {
                    switch (pullType) {
                        case 1008:
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                // 成功
                            } else {
                                // 无网络 显示错误界面
                                loadingView.showError();
                                break updateList;
                            }
                            // When the server reports no more pages, the footer is removed before
                            // the data is shown.
                            if (!hasMore) {
                                removeFooter();
                            }
                            // A first load or pull-down replaces everything the adapter held, with
                            // forecasts first.
                            mergeData(normalDataList, forecastInfoList);
                            List<BaseDelegatedMod> list = adapter.getDatas();
                            if (list == null || list.size() == 0) {
                                // 空界面
                                loadingView.showNoData();
                            } else {
                                loadingView.hideView();
                            }
                            break;
                        case 1009:
                            if (!hasMore) {
                                removeFooter();
                            }
                            mergeData(normalDataList, forecastInfoList);
                            break;
                        case 10010:
                            // Load-more appends only the normal items; forecast items in a later
                            // page are not added.
                            if (!hasMore) {
                                removeFooter();
                            }
                            if (normalDataList.size() > 0) {
                                adapter.addData(normalDataList);
                            }
                            break;
                    }
                    // Shared by every case above: the adapter's count after the update decides
                    // whether the empty state or the list is shown.
                    if (adapter.getCount() == 0) {
                        loadingView.showNoData();
                    } else {
                        loadingView.hideView();
                    }
                    requestEnabled = true;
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
        // Requests are allowed again first, so any failure unlocks pull-down, retry and load-more.
        requestEnabled = true;
        // The cases fall through. An online 1008 goes on to the 10010 check, which, still online,
        // reaches default; an offline 10010 only removes the footer. Default marks the pull as
        // failed and shows the error state only when the adapter holds nothing, so a failed
        // load-more keeps the items already shown.
        switch (request.getRequestId()) {
            case 1008:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 有网络 请求错误
                } else {
                    // 无网络 显示错误界面
                    loadingView.showError();
                    listView.onRefreshFailed();
                    break;
                }
            case 10010:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // 有网络 请求错误
                } else {
                    removeFooter();
                    break;
                }
            default:
                listView.onRefreshFailed();
                if (adapter.getCount() == 0) {
                    loadingView.showError();
                }
                break;
        }
    }

    /**
     * Listens for ACTION_CHANGE_STATE carrying an id string and a state int, and ignores intents
     * that lack either. The id is parsed as an int and compared with each ForecastInfo's foreshow
     * id; only the first match gets the new remind state, and then the list redraws.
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
    public void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in a try block because the receiver was registered only if the network was
            // up in onViewCreated; any exception here is printed rather than passed on.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The adapter is released once the fragment leaves its activity, after pause and destroy
        // have run.
        adapter.release();
    }
}
