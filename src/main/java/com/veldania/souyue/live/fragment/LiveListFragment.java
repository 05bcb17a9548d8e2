/*
 * Shows a pull-to-refresh list of live entries with preview entries placed before them, and
 * fetches pages through LiveListRequest2 sent by RequestManager, with this fragment as the
 * HttpCallback. The request id 1008, 1009 or 10010 picks both how loadData builds the request and
 * which branch of onHttpResponse handles the reply. canLoadMore is cleared when loadData sends a
 * request and set again by the response or error handler, while hasMore, copied from each
 * response, decides whether scrolling to the end may fetch another page. LoadingView shows the
 * loading, empty and network-error states, and a local broadcast receiver updates the reminder
 * state of a listed forecast item.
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
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.BaseFragment;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.BaseLiveListData;
import com.veldania.souyue.live.model.ForecastInfo;
import com.veldania.souyue.live.model.LiveForshow;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.req.LiveListRequest2;
import com.veldania.souyue.live.utils.DisplayUtils;
import com.veldania.souyue.live.utils.NetworkUtils;
import com.veldania.souyue.live.views.LoadingView;
import com.veldania.souyue.live.views.pulltorefresh.CFootView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import adapter.LiveListAdapter;

import support.LiveDataManager;
import com.veldania.souyue.live.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives its own scroll events, HTTP results and LoadingView retry clicks, so all three drive
 * loading through the same loadData and canLoadMore state.
 */
public class LiveListFragment extends BaseFragment implements AbsListView.OnScrollListener, HttpCallback, LoadingView.LoadingListener
{
    PullToRefreshListView listView;
    LiveListAdapter adapter;
    private LiveDataManager dataManager;
    /**
     * Set to 0 by showFooter and to 1 by hideFooter.
     */
    int footerState;
    private CFootView footView;
    protected LoadingView loadingView;
    /**
     * Taken from the latest response; onScrollStateChanged starts a bottom-of-list load only while
     * it is true.
     */
    private boolean hasMore;
    private int rankListType;
    /**
     * Set in onScroll to first visible position plus visible count, then compared with the adapter
     * count.
     */
    private int lastVisibleEnd = 0;// 当前最后一个可见的item
    /**
     * False from the moment loadData sends a request until a response or error handler sets it
     * back, so scroll and retry loads cannot stack up.
     */
    private boolean canLoadMore = true;


    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        // getArguments() must not be null here or this throws; a missing key gives type 0, and the
        // value goes into every LiveListRequest2.
        rankListType = this.getArguments().getInt(
                "EXTRA_rankListType", 0);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflated without a parent; onCreateView returns the view and the fragment machinery
        // attaches it.
        View view = View.inflate(context,
                R.layout.fragment_livelist, null);

        listView = (PullToRefreshListView) view
                .findViewById(R.id.live_listview);
        footView = new CFootView(context);
        footView.init();
        // Wraps the ll_data_loading area that covers the list while data loads or when it is empty
        // or offline.
        loadingView = new LoadingView(context, view.findViewById(R.id.ll_data_loading));

        ListView myLv = (ListView) listView.getRefreshableView();
        // Draws a 5dp light-gray gap between rows instead of a thin line.
        myLv.setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
        myLv.setDividerHeight(DisplayUtils.dp2px(context, 5));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Pull-down reloads the first page (1008) and pull-up appends (10010); with no network the
        // indicator is ended at once so it does not stay spinning.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView)
            {
                if (NetworkUtils.isNetworkAvailable(context))
                {
                    loadData(1008);
                }
                else
                {
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView)
            {
                if (NetworkUtils.isNetworkAvailable(context))
                {
                    loadData(10010);
                }
                else
                {
                    listView.onRefreshComplete();
                }
            }
        });


        listView.setOnScrollListener(this);
        // The load-more trigger takes the same path as pull-up: an append request, or ending the
        // refresh when offline.
        listView.setOnLoadMoreListener(new PullToRefreshBase.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    loadData(10010);
                } else {
                    listView.onRefreshComplete();
                }
            }
        });

        dataManager = new LiveDataManager(context);
        loadingView.showLoading();
        loadingView.setLoadingListener(this);
        // The adapter starts empty and the loading view stays up until the first response fills
        // it.
        adapter = new LiveListAdapter(context, new ArrayList());
        listView.setAdapter(adapter);

        final ListView lv = (ListView) listView.getRefreshableView();
        lv.setRecyclerListener(new android.widget.AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
            }
        });

        // The state-change receiver is registered only in the online branch, so a fragment created
        // offline gets no reminder updates; onDestroy still unregisters it inside a try block.
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            loadingView.showNetError();
        }
        else
        {
            loadData(1008);
            LocalBroadcastManager.getInstance(context).registerReceiver(
                    refreshReceiver, new IntentFilter("ACTION_CHANGE_STATE"));
        }

    }


    @Override
    public void onPause()
    {
        super.onPause();
        if (adapter != null)
        {
            adapter.pause();
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();
        if (adapter != null)
        {
            adapter.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
        } catch (Exception e) {

        }
    }


    /**
     * @param pullType 1008，下拉刷新当前，1009，下拉刷新更多，10010，上拉加载更多
     */
    private void loadData(int pullType)
    {
        // Returns without touching canLoadMore, so an offline call leaves any earlier in-flight
        // state as it was.
        if (!NetworkUtils.isNetworkAvailable(context)) // 没有网络
        {
            return;
        }
        // Cleared before sending; onHttpResponse or onHttpError sets it back when the request
        // finishes.
        canLoadMore = false;
        LiveListRequest2 liveListReq;

        switch (pullType)
        {
            case 1008: // 下拉刷新当前
            case 1009: // 下拉刷新更多
                liveListReq = new LiveListRequest2(rankListType, pullType,
                        this);
                // Null sort info asks for the list from its start, which is why both refresh ids
                // use it.
                liveListReq.putSortInfo(null);
                RequestManager.getInstance().sendRequest(context, liveListReq);

                break;

            // The request continues after the last item now shown, whose sort info it carries. For
            // example, if the last row is a LiveListInfo holding sort info S, S is sent; if the
            // list is empty or the last row is another type, null is sent.
            case 10010: // 上拉加载更多:每次更新后，拼接新的新闻在最后
                showFooter();
                liveListReq = new LiveListRequest2(rankListType, pullType,
                        this);

                // 获取列表中上一请求的最后一条数据
                List<BaseDelegatedMod> items = adapter.getDatas();

                // 获取上次请求数据列表的最后一条数据
                JsonObject sort = null;
                if (items != null && items.size() > 0)
                {
                    Object lastItem = items.get(items.size() - 1);
                    if(lastItem instanceof LiveListInfo)
                    {
                        sort = ((LiveListInfo) lastItem).getSortInfo();
                    }
                    else if (lastItem instanceof LiveForshow)
                    {
                        sort = ((LiveForshow) lastItem).getSortInfo();
                    }

                }

                liveListReq.putSortInfo(sort);
                RequestManager.getInstance().sendRequest(context, liveListReq);
                break;
        }
    }

    /**
     * Static, so the 2-second window is shared by every instance of this fragment.
     */
    private static long lastClickTime;

    /**
     * Returns true within 2000 ms of the last call that returned false, and only false calls move
     * the window. Calls at t, t+1500 and t+2500 give false, true, false, because the third is
     * measured from t.
     */
    public static boolean isFastClick()
    {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2000)
        {
            return true;
        }

        lastClickTime = time;
        return false;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if(adapter != null)
        {
            int itemTotalCount = adapter.getCount();
            // 判断是否滚动到底部
            if (itemTotalCount >= 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && lastVisibleEnd >= itemTotalCount)
            {
                if (canLoadMore && hasMore && NetworkUtils.isNetworkAvailable(context)) {
                    canLoadMore = false;
                    showFooter();
                    loadData(10010);
                }
            }
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount)
    {
        lastVisibleEnd = firstVisibleItem + visibleItemCount;
    }


    /**
     * 完成刷新工作
     */
    public final void finishRefresh(boolean success)
    {
        listView.onRefreshComplete();
    }


    /**
     * Removes footView when any footer is present; the check counts footers and does not look at
     * which view they are.
     */
    private void hideFooter()
    {
        footerState = 1;
        if (listView != null)
        {
            ListView lv = (ListView) listView.getRefreshableView();
            int count = lv.getFooterViewsCount();
            if (count > 0)
            {
                lv.removeFooterView(footView);
            }
        }
    }

    /**
     * Adds footView once, then resets it and makes it visible on every call so a reused footer
     * shows its loading state again.
     */
    private void showFooter()
    {
        footerState = 0;
        ListView lv = (ListView) listView.getRefreshableView();
        int count  = lv.getFooterViewsCount();
        if(count == 0)
        {
            lv.addFooterView(footView);
        }

        if (listView != null)
        {
            footView.reset();
            footView.setVisibility(View.VISIBLE);
            lv = (ListView) listView.getRefreshableView();
            count = lv.getFooterViewsCount();
            if(count == 0)
            {
                lv.addFooterView(footView);
            }
        }
    }

    /**
     * 加新数据
     *
     * @param liveList 直播列表
     * @param forshowList 插在最前面的预告列表
     */
    private void addData(List liveList, List forshowList)
    {
        if (liveList == null)
        {
            liveList = new ArrayList();
        }
        if(forshowList != null)
        {
            liveList.addAll(0, forshowList);
        }
        adapter.setData(liveList);
    }


    /**
     * LoadingView retry: reloads the first page, but is ignored while a request is still pending.
     */
    @Override
    public void clickRefresh()
    {
        if(canLoadMore)
        {
            loadData(1008);
        }
    }


    /************* 跟服务器的回调 *************/
    @Override
    public void onHttpResponse(BaseRequest requst) {
        switch (requst.getRequestId()) {
            // When online, 1008 falls through into the shared 1009/10010 handling below; when
            // offline it restores canLoadMore, ends the refresh and shows the network error.
            case 1008:
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    canLoadMore = true;
                    listView.onRefreshComplete();
                    loadingView.showNetError();
                    return;
                }
            case 1009:
            case 10010:
                @SuppressWarnings("unchecked")
                BaseLiveListData liveListData = (BaseLiveListData) requst.getResponse();

                int reqId = requst.getRequestId();
                boolean hasNext = requst.getResponse().isHasMore();
                List liveList = liveListData.getLiveList();
                List forshowList = liveListData.getForeshowList();
                hasMore = hasNext;
                // Can only become true if connectivity drops between the check above and the one
                // in the 1008 branch.
                boolean networkLost = false;
                switch (reqId) {
                    case 1008:
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            loadingView.showNetError();
                            listView.onRefreshComplete();
                            networkLost = true;
                            break;
                        }
                        if (!hasMore)
                        {
                            hideFooter();
                        }
                        // Refresh replaces the whole list, previews first, and the loading view
                        // hides or shows the empty state from the new adapter data.
                        addData(liveList, forshowList);

                        List bdList = adapter.getDatas();
                        if(bdList != null && bdList.size() != 0)
                        {
                            loadingView.hideLoading();
                        }
                        else
                        {
                            loadingView.showNoData();
                        }
                        break;
                    // Same replacement as 1008 but without the network check or loading-view
                    // update here; the shared code below updates the view.
                    case 1009:
                        if (!hasMore)
                        {
                            hideFooter();
                        }
                        addData(liveList, forshowList);
                        break;
                    case 10010:
                        if (!hasMore)
                        {
                            hideFooter();
                        }
                        // Appends the page after the current items; an empty page leaves the
                        // adapter unchanged.
                        if (liveList.size() > 0) {
                            adapter.addData(liveList);
                        }
                        break;
                }
                // After any handled id, the empty state or the list is chosen from the adapter
                // count, and further loads are allowed again.
                if (!networkLost) {

                    if(adapter.getCount() == 0)
                    {
                        loadingView.showNoData();
                    }
                    else
                    {
                        loadingView.hideLoading();
                    }
                    canLoadMore = true;
                }
                listView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                // 继续执行default分支
            default:
                // Reached by fallthrough from every handled id as well as by unknown ids, so an
                // empty adapter always ends in the no-data view.
                if(adapter.getCount() == 0) {
                    loadingView.showNoData();
                }
                break;
        }
    }

    @Override
    public void onHttpError(BaseRequest requst) {
        // Reset for every failed request so the user can retry.
        canLoadMore = true;
        switch (requst.getRequestId()) {
            // Offline 1008 failures show the network error even if rows exist; other failures fall
            // through and show it only when nothing is listed, leaving loaded rows visible.
            case 1008:
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    loadingView.showNetError();
                    listView.onRefreshComplete();
                    return;
                }
            default:
                listView.onRefreshComplete();
                if (adapter.getCount() == 0) {
                    loadingView.showNetError();
                }
        }
    }
    /************* 跟服务器的回调 *************/


    @Override
    public void onDetach()
    {
        super.onDetach();
        // Needs the adapter created in onViewCreated.
        adapter.release();
    }

    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            List<BaseDelegatedMod> lstData = adapter.getDatas();
            String id = intent
                    .getStringExtra("id");
            int state = intent.getIntExtra(
                    "state", -1);
            if (state != -1 && !TextUtils.isEmpty(id)) {
                for (Object model : lstData) {
                    // 预告
                    if (model instanceof ForecastInfo) {
                        if (((ForecastInfo) model).getForeshowId() == Integer
                                .parseInt(id)) {
                            ((ForecastInfo) model).setIsOpenRemind(state);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }

    };

}
