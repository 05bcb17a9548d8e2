/*
 * Shows a paged, pull-to-refresh list of essence posts for one srp id and tag, rendered by
 * BaseListAdapter2 and bound to a ListManager. onCreate reads the extras that invoke puts in the
 * intent, wires the list, footer and listeners, and then calls requestData. requestData sends
 * request 10006 with the current page and the id of the last loaded item. The response comes back
 * through onHttpResponse to handleListData, which replaces the items after a refresh or appends
 * them otherwise, moves page forward, and sets reachedEnd once a page comes back short. The flags
 * isLoading, canLoadMore, reachedEnd and isRefreshing keep requests from overlapping and decide
 * whether results replace or extend the list.
 */
package com.veldania.souyue.activeshow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter2;
import com.veldania.souyue.adapter.baselistadapter.ListManager;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.circle.activity.PublishActivity;
import com.veldania.souyue.circle.model.CircleResponseResultItem;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.module.listmodule.CrouselItemBean;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.ReceiverUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import requests.EssenceListRequest;

import callback.Callback;

import http.HttpRequest;
import http.RequestManager;

import java.util.List;

/**
 * 精华区
 */
public class EssenceActivity extends RightSwipeActivity implements View.OnClickListener, AbsListView.OnScrollListener, LoadingStateView.RefreshListener {
    String srpId;
    int tagId;
    private long interestId;
    PullToRefreshListView refreshListView;
    LoadingStateView loadingHelper;
    BaseListAdapter2 adapter;
    ListManager listManager;
    /**
     * One-based page number sent with each request; handleListData increments it after every
     * non-empty page, and pull-down refresh resets it to 1.
     */
    int page = 1;
    int pageSize = 10;
    boolean isRefreshing = false;
    /**
     * Set in onScroll and compared with adapter.getCount() to decide that the user has scrolled to
     * the end of the loaded items.
     */
    int visibleLastIndex = 0;
    /**
     * Time of the last HTTP response in milliseconds, held as a decimal string; pull-down refresh
     * parses it to throttle refreshes.
     */
    String lastRequestTime;
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;
    private View footerView;
    private TextView loadMoreView;
    private ImageButton backButton;
    /**
     * Set once a page returns fewer than pageSize items; requestData sends nothing while it is
     * true, and clickRefresh clears it.
     */
    boolean reachedEnd = false;
    boolean noData;
    private boolean hasResponded;
    //判断时间
    private static long lastClickTime;
    /**
     * Optional outside callback; role-change events from the ListManager are forwarded to it once
     * setOnRoleChangeListener has set it.
     */
    Callback roleChangeListener;
    /**
     * True from the moment a request is sent until its response or error arrives.
     */
    private boolean isLoading = false;
    private TextView titleView;
    /**
     * Scroll-triggered loading runs only while this is true; it is cleared when such a load starts
     * and set again after each response or error.
     */
    private boolean canLoadMore;
    /**
     * Taken from element 0 of each response; onScrollStateChanged loads the next page only while
     * it is true.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essence);
        setCanRightSwipe(true);
        backButton = (ImageButton) findViewById(R.id.ib_goback);
        titleView = (TextView) findViewById(R.id.tv_essence_name);
        titleView.setText("精华区");
        ThemeViewUtils.setTitleTextColor(titleView);
        setSwipeLayout(R.id.essence_layout);
        srpId = getIntent().getStringExtra("srp_id");
        // Defaults to -1 when the extra is absent and is passed unchanged to every request.
        tagId = getIntent().getIntExtra("tag_id", -1);
        loadingHelper = new LoadingStateView(this, findViewById(R.id.ll_data_loading));
        loadingHelper.showLoading();
        interestId = getIntent().getLongExtra("interest_id", 0);
        refreshListView = (PullToRefreshListView) findViewById(R.id.essence_content);
        // The footer is inflated without a parent and holds the get_more text view, which acts as
        // the load-more and end-of-list marker.
        footerView = getLayoutInflater().inflate(R.layout.cricle_single_list_refresh_footer, null);
        refreshListView.setOnRefreshListener(refreshListener);
        loadMoreView = (TextView) footerView.findViewById(R.id.get_more);
        loadMoreView.setFocusableInTouchMode(false);
        adapter = new BaseListAdapter2(this, null);
        listManager = new ListManager(this, interestId);
        // Binds the ListManager to the adapter and the inner ListView, then gives the adapter the
        // same manager.
        listManager.bindListView(adapter, (ListView) getPullToRefreshListView().getRefreshableView());
        adapter.setListManager(listManager);
        ((ListView) refreshListView.getRefreshableView()).addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        ((ListView) refreshListView.getRefreshableView()).setFooterDividersEnabled(false);
        ((ListView) refreshListView.getRefreshableView()).setHeaderDividersEnabled(false);
        refreshListView.setAdapter(adapter);
        IntentFilter filter = new IntentFilter();
        filter.addAction(PublishActivity.ACTION_NEW_POST);
        // Listens for new-post broadcasts; onDestroy unregisters this receiver.
        ReceiverUtils.register(this, newPostReceiver, filter);
        requestData();
        backButton.setOnClickListener(this);
        loadMoreView.setOnClickListener(this);
        refreshListView.setOnScrollListener(this);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!RequestManager.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                    ToastHelper.makeText(EssenceActivity.this, R.string.cricle_manage_networkerror, Toast.LENGTH_SHORT);
                    ToastHelper.show();
                    return;
                }
                // Position 0 is skipped, so item rows run from 1 to getCount(); any position past
                // that lands on the footer and is ignored.
                if (position == 0 || position > adapter.getCount()) {
                    return;
                }
                // With a header or footer added, parent.getAdapter() is the wrapping adapter, so
                // getItem takes the raw list position here.
                BaseListData item = (BaseListData) parent.getAdapter().getItem(position);
                if (item != null) {
                    item.setHasRead(true);
                    listManager.trackItemClick(item);
                }
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                // Redraws the rows so the item just marked as read shows its new state.
                adapter.notifyDataSetChanged();
            }
        });
        listManager.setPlayListener(new Callback() {
            @Override
            public final void onCallback(Object obj) {
                loadingHelper.hideView();
                refreshListView.resetHeader();
            }
        });
        listManager.setRoleChangeListener(new Callback() {
            @Override
            public final void onCallback(Object obj) {
                if (roleChangeListener != null) {
                    roleChangeListener.onCallback(obj);
                }
            }
        });
        refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public final void onLastItemVisible() {
                // After the end is reached and the last visible index equals the item count, the
                // footer text is shown empty as an end-of-list marker, but only for a non-empty
                // list where it is not already shown.
                if (reachedEnd) {
                    if (visibleLastIndex == adapter.getCount()) {
                        if (adapter.getCount() != 0 && loadMoreView.getVisibility() == View.GONE) {
                            loadMoreView.setText("");
                            loadMoreView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refreshes only if no response has been recorded yet or the last one is more than
                // 3000 ms old; for example, a response at 10000 and a pull at 12000 give 2000, so
                // the pull just completes without a request.
                if (TextUtils.isEmpty(lastRequestTime) || System.currentTimeMillis() - Long.parseLong(lastRequestTime) > 3000) {
                    visibleLastIndex = 0;
                    page = 1;
                    noData = false;
                    // Paging state is reset first so that clickRefresh asks for page 1 again.
                    clickRefresh();
                } else {
                    refreshView.onRefreshComplete();
                }

            }

            @Override
            public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // The loading view's retry goes to clickRefresh through this activity as its
        // RefreshListener.
        loadingHelper.setRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Sends the next page request unless the end was reached or a request is in flight. When
     * offline, it shows a toast and the get_more retry text if items are already shown, or the
     * error state if the list is empty.
     */
    private void requestData() {
        if (!reachedEnd) {
            if (!isLoading) {
                if (!RequestManager.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                    if (adapter.getCount() > 0) {
                        AppUtils.showToast(this, R.string.cricle_manage_networkerror);
                        if (loadMoreView.getVisibility() == View.GONE) {
                            loadMoreView.setText(R.string.mores);
                            loadMoreView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        loadingHelper.showError();
                    }

                } else {
                    if (loadMoreView.getVisibility() == View.VISIBLE) {
                        loadMoreView.setVisibility(View.GONE);
                    }
                    // Set before sending so that a scroll or click in the meantime cannot start a
                    // duplicate; handleListData or onHttpError clears it.
                    isLoading = true;
                    if (adapter != null) {
                        // Sends both the page number and the id of the last shown item with the
                        // token, srp id and tag id.
                        requestEssenceList(UserManager.getInstance().getToken(), srpId, getLastId(), page, pageSize, tagId);
                        Log.e("TAG", "【ESS】srp_id:" + srpId + "page:" + page + " psize:" + pageSize + "      lastid:" + getLastId() + "tag_id:" + tagId);
                    }
                }
            }
        } else {
            canLoadMore = false;
        }
    }


    /**
     * Returns the id of the last adapter item as a string, for example "57", or "0" when the
     * adapter or its item list is null or empty. On a pull-down refresh page is reset to 1 while
     * the old items are still present, so the id sent is that of the old list's last item.
     */
    public String getLastId() {
        String last_id;
        if (adapter == null) {
            last_id = "0";
        } else {
            List<BaseListData> datas = adapter.getItems();
            if (datas == null) {
                last_id = "0";
            } else {
                if (datas.size() == 0) {
                    last_id = "0";
                } else {
                    BaseListData data = datas.get(datas.size() - 1);
                    last_id = data.getId() + "";
                }
            }
        }
        return last_id;
    }

    /**
     * Wraps the item and result type in a message so that they are handled on the handler's
     * thread.
     */
    public void update(CircleResponseResultItem item, int resultType) {
        Message msg = handler.obtainMessage();
        msg.obj = item;
        msg.arg1 = resultType;
        msg.sendToTarget();
    }

    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            ListManager manager = listManager;
            Object obj = msg.obj;
            int arg1 = msg.arg1;
        }

    };
    private BroadcastReceiver newPostReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The result type defaults to 0 when the extra is absent.
            int resultType = intent.getIntExtra("resultType", 0);
            if (action == null)
                return;
            if (PublishActivity.ACTION_NEW_POST.equals(action)) {
                // Reads the published item from the ACTION_KEY_RESPONSEITEM extra and passes it to
                // update.
                CircleResponseResultItem responseItem = (CircleResponseResultItem) intent
                        .getSerializableExtra("ACTION_KEY_RESPONSEITEM");
                update(responseItem, resultType);
            }
        }
    };

    final void requestEssenceList(String token, String srp_id, String last_id, int page, int psize, int tag_id) {
        // Id 10006 is the value onHttpResponse and onHttpError switch on.
        EssenceListRequest req = new EssenceListRequest(10006, this);
        req.setParams(token, srp_id, last_id, page, psize, tag_id);
        String cacheKey = req.getCacheKey();
        // 判断是否存在缓存
        int isExitCache = RequestManager.getInstance().getCacheState(cacheKey);
        // Force-cache is turned on exactly when the cache state for this request's key is 1.
        if (isExitCache == 1) {
            req.setForceCache(true);
        } else {
            req.setForceCache(false);
        }
        RequestManager.getInstance().addRequest(req);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; catching it keeps destroy
        // from failing.
        try {
            unregisterReceiver(newPostReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public PullToRefreshListView getPullToRefreshListView() {
        return refreshListView;
    }

    public void setOnRoleChangeListener(Callback listener) {
        this.roleChangeListener = listener;
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        // Recorded before dispatch so that the pull-down throttle measures from this response.
        lastRequestTime = "" + System.currentTimeMillis();
        super.onHttpResponse(request);
        switch (request.getRequestId()) {
            case 10006:
                getNewEssencePostListDataTo(request);
                break;
            default:
                break;
        }

    }

    /**
     * A response to a refresh completes the pull indicator and replaces the list (type 0); any
     * other response appends to it (type 1).
     */
    public void getNewEssencePostListDataTo(HttpRequest request) {
        if (isRefreshing) {
            if (loadingHelper.loading) {
                loadingHelper.hideView();
            }
            refreshListView.onRefreshComplete();
            isRefreshing = false;
            handleListData(request, 0);
        } else {
            loadingHelper.hideView();
            handleListData(request, 1);
        }
        hasResponded = true;
    }

    private void handleListData(HttpRequest request, int refreshType) {

        // The response is a list: element 0 is the Boolean more flag, 1 the recommended posts, 2
        // the carousel focus items and 3 the page's list items.
        List datas = (List) request.getResponse();
        hasMore = (Boolean) datas.get(0);
        List<BaseListData> recomendPosts = (List<BaseListData>) datas.get(1);

        /* 活动二屏顶部轮播图 */
        List<BaseListData> focusList = (List<BaseListData>) datas.get(2);

        /* --------列表数据------- */
        List<BaseListData> filteredList = (List<BaseListData>) datas.get(3);
        datas.get(4);

        // Cleared before any early return so that a later request is never blocked.
        isLoading = false;
        // An empty first page clears the list, removes the footer and shows the no-data state.
        if (page == 1 && filteredList.isEmpty()) {
            adapter.clearItems();
            noData = true;
            refreshListView.onRefreshComplete();
            ((ListView) refreshListView.getRefreshableView()).removeFooterView(footerView);
            loadingHelper.showNoData();
            return;
        }
        if (!filteredList.isEmpty()) {
            if (refreshType == 0) {
                adapter.clearItems();
                // When focus items exist, they are wrapped in a CrouselItemBean of view type 20
                // and put at the head of recomendPosts.
                if (focusList != null && focusList.size() > 0) {
                    CrouselItemBean crouselItemBean = new CrouselItemBean();
                    crouselItemBean.setViewType(20);
                    crouselItemBean.setFocus(focusList);
                    recomendPosts.add(0, crouselItemBean);
                }

                adapter.setItems(filteredList);
            } else {
                adapter.addItems(filteredList);
                // On append, hides the loading footer that onScrollStateChanged showed.
                footerView.setVisibility(View.GONE);
            }
            // page advances only after a page that returned items.
            page++;
            refreshListView.onRefreshComplete();
        }
        // A short page marks the end; for example, with pageSize 10 a page of 7 items sets
        // reachedEnd and shows the empty footer text if the list has items.
        if (filteredList == null || filteredList.isEmpty() || filteredList.size() < pageSize) {
            reachedEnd = true;
            if (adapter.getCount() != 0) {
                loadMoreView.setVisibility(View.VISIBLE);
                loadMoreView.setText("");
            }
        }
        canLoadMore = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpError(HttpRequest request) {
        super.onHttpError(request);
        switch (request.getRequestId()) {
            case 10006:
                // Clears the in-flight flags so that a later scroll or retry can ask again; page
                // is not advanced.
                isLoading = false;
                canLoadMore = true;
                loadingHelper.hideView();
                refreshListView.onRefreshComplete();
                break;
            default:
                break;
        }

    }

    /**
     * Starts the activity with the srp_id, tag_id and interest_id extras that onCreate reads.
     */
    public static void invoke(Context context, String srp_id, int tag_id, long interestId) {
        Intent intent = new Intent(context, EssenceActivity.class);
        intent.putExtra("srp_id", srp_id);
        intent.putExtra("tag_id", tag_id);
        intent.putExtra("interest_id", interestId);
        context.startActivity(intent);
    }

    @Override
    public void clickRefresh() {
        if (isFastDoubleClick()) {

        } else {
            reachedEnd = false;
            isLoading = false;
            isRefreshing = true;
            requestData();
        }

    }

    /**
     * 判断是否快速点击
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        // lastClickTime is static, so the window is shared by all instances and moves only when a
        // call is accepted. For example, with the last accepted call at 1000 and a new one at
        // 1500, the gap of 500 is under 800, so this returns true and lastClickTime stays 1000.
        long clickTime = System.currentTimeMillis();
        long timeD = clickTime - lastClickTime;
        if (timeD < 800) {
            return true;
        }
        lastClickTime = clickTime;
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops with the last visible index equal to the item count, canLoadMore
        // and hasMore both true, it shows the footer and loads the next page. Clearing canLoadMore
        // blocks repeat loads until a response arrives.
        int lastIndex = adapter.getCount();
        if (lastIndex >= 0) {
            Log.e("TAG", "lastIndex ====" + lastIndex);
            if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && canLoadMore) {
                if (hasMore) {
                    footerView.setVisibility(View.VISIBLE);
                    canLoadMore = false;
                    requestData();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first visible row 0 with 12 visible rows gives 10; once reachedEnd is set,
        // 1 is added, giving 11, which onScrollStateChanged compares with getCount().
        visibleLastIndex = firstVisibleItem + visibleItemCount - 2;
        if (reachedEnd) {
            visibleLastIndex = visibleLastIndex + 1;
        }

        Log.e("TAG", "firstVisibleItem ===" + firstVisibleItem + "     visibleItemCount ===" + visibleItemCount
                + "    visibleLast ===" + visibleLastIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_goback://返回
                onBackPressed();
                break;
            // The get_more footer text acts as a manual retry or load-more button.
            case R.id.get_more:
                requestData();
                break;
        }
    }
}
