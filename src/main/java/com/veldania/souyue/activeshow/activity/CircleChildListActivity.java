/*
 * Lists the child circles of one category, lets the user subscribe to or quit each one, and pages
 * further results in as the list is scrolled. onCreate, the retry views and pull-to-refresh all
 * send the first-page request (13123). An idle scroll that reaches the end sends a next-page
 * request (13124), but only while hasMore is set. A row's button sends a subscribe (13013) or quit
 * (13015) request keyed by the row's srpid; the reply flips that row's hasSub flag and updates the
 * local subscription store. onHttpResponse and onHttpError pick their handling by request id, so
 * the id a request is sent with decides what its result does.
 */
package com.veldania.souyue.activeshow.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.module.ChildCircleListBean;
import com.veldania.souyue.activeshow.module.MyCircleListBean;
import com.veldania.souyue.activeshow.module.ThreeLineDescItem;
import com.veldania.souyue.activeshow.view.NetworkErrorView;
import com.veldania.souyue.activeshow.view.NoDataView;
import com.veldania.souyue.utils.ListUtils;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.common.utils.CommonPrefs;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.live.views.pulltorefresh.CFootView;
import com.veldania.souyue.utils.InvokeHelper;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import circlelist.CircleListAdapter;

import activeshownet.CircleChildRequest;

import subscription.LocalSubscriptionStore;

import request.CircleQuitRequest;
import request.SubscribeRequest;

import http.HttpRequest;
import http.RequestManager;

import java.util.List;

/**
 * The activity is its own listener for scrolling, row taps, the back button, the refresh layout
 * and the adapter's subscribe buttons, so all of these share the fields below.
 */
public class CircleChildListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, EasyRefreshLayout.b_2,
        CircleListAdapter.SubActionListener {
    /**
     * Intent extra keys written by invoke and read back in onCreate.
     */
    public static final  String       EXTRA_CATE_ID   = "EXTRA_CATE_ID";
    public static final  String       EXTRA_CATE_NAME = "EXTRA_CATE_NAME";
    private              ListView     listView;
    View                              loadingView;
    private              NoDataView   noDataView;
    private              EasyRefreshLayout refreshLayout;
    private              FrameLayout  rootLayout;
    private              TextView     titleView;
    private              CircleListAdapter adapter;
    /**
     * Set from each first-page (13123) response; reaching the list's end sends a next-page request
     * only while this is true.
     */
    private              boolean      hasMore;
    /**
     * True while a next-page request is pending, so repeated idle scrolls at the end do not send a
     * second one; cleared when that request succeeds or fails.
     */
    private              boolean      loadingMore;
    /**
     * One past the index of the last visible row (firstVisibleItem + visibleItemCount); with 8
     * rows visible from row 12 it is 20, which meets a 20-item adapter and so counts as the end.
     */
    private              int          lastVisibleItem;
    private              CFootView    footView;
    private              View.OnClickListener retryListener;
    private              NetworkErrorView errorView;
    private              View         loadingBar;
    private              LocalBroadcastManager  broadcastManager;
    private              StatusReceiver         statusReceiver;
    /**
     * Category id from the intent, sent with every first-page and next-page request.
     */
    String              cateId;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, because Android requires it
     * to start an activity from such a context.
     */
    public static void invoke(Context context, String cate_id, String cate_name) {
        Intent intent = new Intent(context, CircleChildListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_CATE_ID, cate_id);
        intent.putExtra(EXTRA_CATE_NAME, cate_name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_circle_layout);

        rootLayout = (FrameLayout) findViewById(R.id.container_root);
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refresh_container);
        listView = (ListView) findViewById(R.id.com_list_view);
        listView.setOnScrollListener(this);
        titleView = (TextView) findViewById(R.id.activity_bar_title);
        ThemeViewUtils.setTitleTextColor(titleView);
        loadingView = findViewById(R.id.big_loading);

        // Shared by the error and no-data overlays: a tap clears both, shows the big spinner and
        // sends the first-page request again.
        retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeEmptyViews();
                loadingView.setVisibility(View.VISIBLE);
                CircleChildRequest.send(13123, CircleChildListActivity.this, cateId);
            }
        };

        errorView = new NetworkErrorView(this);
        noDataView = new NoDataView(this);
        errorView.setOnClickListener(retryListener);
        noDataView.setOnClickListener(retryListener);

        refreshLayout.a(this);
        refreshLayout.a(false);

        findViewById(R.id.main_back).setOnClickListener(this);
        listView.setOnItemClickListener(this);

        ThemeViewUtils.setHeadBackground((RelativeLayout) findViewById(R.id.self_create_titlebar));

        // Created once here; it is attached to the list only while a next page is loading, and
        // setFootFinished detaches it.
        footView = new CFootView(this);
        footView.init();

        loadingBar = findViewById(R.id.loading_bar);
        loadingBar.setVisibility(View.GONE);

        Intent i = getIntent();
        // cateId must be set before the first-page request below, and it is also read later by the
        // retry listener and by paging.
        cateId = i.getStringExtra(EXTRA_CATE_ID);
        String cateName = i.getStringExtra(EXTRA_CATE_NAME);
        titleView.setText(cateName);

        loadingView.setVisibility(View.VISIBLE);

        CircleChildRequest.send(13123, this, cateId);
        // The adapter starts with no items; the list gets it as its adapter only when a non-empty
        // first page arrives.
        adapter = new CircleListAdapter(this, null);
        adapter.setSubActionListener(this);

        broadcastManager = LocalBroadcastManager.getInstance(this);
        statusReceiver = new StatusReceiver(this);
        // The action string must match the one its senders use; the receiver is unregistered in
        // onDestroy.
        broadcastManager.registerReceiver(statusReceiver, new IntentFilter("com.veldania.souyue.sub.status"));
    }

    /**
     * Each overlay is removed only if it is currently attached, so calling this when neither is
     * shown does nothing.
     */
    final void removeEmptyViews() {
        if (noDataView.getParent() != null) {
            rootLayout.removeView(noDataView);
        }
        if (errorView.getParent() != null) {
            rootLayout.removeView(errorView);
        }
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        super.onHttpResponse(request);
        switch (request.getRequestId()) {
            case 13013:
            case 13015:
                // Hides the progress bar that onSubClick showed, for subscribe and quit replies
                // alike.
                loadingBar.setVisibility(View.GONE);
                //通知刷新圈圈
                Intent intentGotoBall = new Intent();
                intentGotoBall.setAction("refresh_ball_from_cache");
                broadcaster.sendBroadcast(intentGotoBall);
                //修改社区最后刷新时间
                CommonPrefs.getInstance().putLong(Long.parseLong(UserManager.getInstance().getUserId()), "community_last_refresh_time", 1l);
                // For a quit, a body "result" other than 200 shows a failure toast and returns
                // before any row changes; a body with no "result" is handled as a success.
                if (13015 == request.getRequestId()) {
                    JsonObject jb = ((HttpResponse) request.getResponse()).getBody();
                    if (jb.has("result")) {
                        int result = jb.get("result").getAsInt();
                        if (result != 200) {
                            ToastHelper.makeText(this, "退出圈子失败", 0);
                            ToastHelper.show();
                            return;
                        }
                    }
                }
                // The srpid was stored by onSubClick. The loop stops at the first row with that
                // id, sets hasSub to true for a subscribe (13013) or false for a quit (13015), and
                // updates the store through onSubActioned. If no row matches, nothing changes.
                String srpid = (String) request.getParam("srpid");
                List<ThreeLineDescItem> items = adapter.getItems();
                for (ThreeLineDescItem item : items) {
                    MyCircleListBean.RecommendInterestListBean oItem = (MyCircleListBean.RecommendInterestListBean) item;
                    if (srpid.equals(oItem.getSrpId())) {
                        oItem.setHasSub(13013 == request.getRequestId());
                        onSubActioned(13013 == request.getRequestId(), oItem);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case 13123: //首次加载或刷新

                ChildCircleListBean data = (ChildCircleListBean) request.getResponse();
                List<MyCircleListBean.RecommendInterestListBean> lastSortDatas = data.getInterestList();
                // An empty adapter means this is the initial load or a retry under the big
                // spinner; a non-empty one means the request came from onRefreshing while rows
                // were shown.
                if (adapter.getCount() == 0) {
                    loadingView.setVisibility(View.GONE);
                } else {
                    refreshLayout.a();
                }
                if (!ListUtils.isEmpty(lastSortDatas)) {
                    removeEmptyViews();
                    // setItems replaces the rows, so a refresh drops any pages that were appended
                    // earlier.
                    adapter.setItems(lastSortDatas);
                    listView.setAdapter(adapter);
                } else {
                    // Any attached copy is removed first, because addView throws
                    // IllegalStateException for a view that already has a parent.
                    if (noDataView.getParent() != null) {
                        rootLayout.removeView(noDataView);
                    }
                    loadingView.setVisibility(View.GONE);
                    rootLayout.addView(noDataView);
                }
                hasMore = data.isHasMore();
                break;
            case 13124:
                // The loading flag and the footer are cleared before the page is read. An empty
                // page leaves the rows as they were.
                loadingMore = false;
                setFootFinished();
                ChildCircleListBean data1 = (ChildCircleListBean) request.getResponse();
                List<MyCircleListBean.RecommendInterestListBean> lastSortDatas1 = data1.getInterestList();

                if (!ListUtils.isEmpty(lastSortDatas1)) {
                    adapter.addItems(lastSortDatas1);
                }
                break;
            default:
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
        super.onHttpError(request);
        switch (request.getRequestId()) {
            case 13013:
            case 13015:
                loadingBar.setVisibility(View.GONE);
                break;
            case 13123:
                // The error overlay replaces the spinner only when no rows are shown; with rows
                // present they are kept and only the refresh layout is updated.
                if (adapter.getCount() == 0) {
                    if (errorView.getParent() != null) {
                        rootLayout.removeView(errorView);
                    }
                    loadingView.setVisibility(View.GONE);
                    rootLayout.addView(errorView);
                } else {
                    refreshLayout.a();
                }
                break;
            case 13124:
                // Clearing the flag lets the next idle scroll at the end send the same page
                // request again.
                loadingMore = false;
                setFootFinished();
                break;
            default:
        }
    }

    /**
     * Empty; paging is started from onScrollStateChanged instead.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefreshing() {
        // A pull-to-refresh sends the same first-page request; case 13123 then replaces the rows.
        String category = cateId;
        CircleChildRequest.send(13123, CircleChildListActivity.this, category);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_back:
                onBackPressed();
                break;
            default:
        }
    }

    /**
     * A subscribed row sends a quit keyed by srp id; an unsubscribed one sends a subscribe keyed
     * by the interest id as a string. Both requests carry "srpid" so the reply can find the row,
     * and the progress bar stays up until the reply or error arrives.
     */
    @Override
    public void onSubClick(ThreeLineDescItem item) {
        MyCircleListBean.RecommendInterestListBean vo = (MyCircleListBean.RecommendInterestListBean) item;
        if (vo.hasSub()) {
            String srp_id = vo.getSrpId();
            loadingBar.setVisibility(View.VISIBLE);
            CircleQuitRequest req = new CircleQuitRequest(13015, this);
            req.setParams(srp_id, UserManager.getInstance().getToken(), "other.subscribe.menu");
            req.putParam("srpid", srp_id);
            httpManager.addRequest(req);
        } else {
            long interestId = vo.getInterestId();
            String srp_id = vo.getSrpId();
            loadingBar.setVisibility(View.VISIBLE);
            SubscribeRequest req = new SubscribeRequest(13013, this);
            req.setParams(UserManager.getInstance().getToken(), interestId + "", "other.subscribe.menu");
            req.putParam("srpid", srp_id);
            httpManager.addRequest(req);
        }
    }

    /**
     * 订阅刷新
     *
     * @param isAdd
     * @param vo
     */
    public void onSubActioned(boolean isAdd, MyCircleListBean.RecommendInterestListBean vo) {
        // A subscribe stores the row's category, title, keyword, srp id and logo, while a removal
        // needs only the srp id. Either way the "update" preference is set to true and a success
        // toast is shown.
        LocalSubscriptionStore store = new LocalSubscriptionStore();
        String tips;
        if (isAdd) {
            SuberedItemInfo info = new SuberedItemInfo();
            info.setCategory(vo.getCategory());
            info.setTitle(vo.getTitle());
            info.setKeyword(vo.getKeyword());
            info.setSrpId(vo.getSrpId());
            info.setImage(vo.getLogo());
            store.add(info);
            tips = getResources().getString(R.string.subscribe__success);
        } else {
            SuberedItemInfo info = new SuberedItemInfo();
            info.setSrpId(vo.getSrpId());
            store.removeItem(info);
            tips = getResources().getString(R.string.subscibe_cancel_success);
        }

        SharedPrefs.getInstance();
        SharedPrefs.putBoolean("update", true);
        ToastHelper.makeText(this, tips, Toast.LENGTH_SHORT);
        ToastHelper.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens whatever the tapped row's invoke data points to.
        MyCircleListBean.RecommendInterestListBean item = (MyCircleListBean.RecommendInterestListBean) adapter.getItemAt(position);
        //点击事件调起
        InvokeHelper.invoke(this, item.getInvoke());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count covers data rows only and is compared with lastVisibleItem; the check runs
        // only once scrolling has stopped.
        int itemsLastIndex = adapter.getCount();
        if (itemsLastIndex >= 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (lastVisibleItem >= itemsLastIndex && !loadingMore) {
                //获取上次排序标识
                String lastKey = getLastSortId();
                if (hasMore) {
                    loadingMore = true;
                    footView.showLoading();
                    footView.setVisibility(View.VISIBLE);
                    // The footer is added only if no footer is attached, so repeated pages never
                    // stack copies.
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footView);
                    }
                    String category = cateId;
                    CircleChildRequest req = new CircleChildRequest(13124, this);
                    req.setParams(category, lastKey);
                    RequestManager.getInstance().addRequest(req);
                }
            }
        }
    }

    /**
     * Removes the footer if any is attached; the footer is attached only while a next page loads.
     */
    public void setFootFinished() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footView);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    //获取最后一个数据的序号
    public String getLastSortId() {
        List<ThreeLineDescItem> datas = adapter.getItems();
        int lastIndex = datas.size() - 1;
        String lastSortNum = "0";
        if (lastIndex >= 0) {
            MyCircleListBean.RecommendInterestListBean lastItem = (MyCircleListBean.RecommendInterestListBean) datas.get(lastIndex);
            lastSortNum = "" + lastItem.getSortNum();
        }
        return lastSortNum;
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops broadcasts from reaching a destroyed activity through the
        // receiver's reference.
        broadcastManager.unregisterReceiver(statusReceiver);
        super.onDestroy();
    }

    /**
     * Keeps the rows in sync with "com.veldania.souyue.sub.status" broadcasts. It is static and
     * holds the activity explicitly.
     */
    private static final class StatusReceiver extends BroadcastReceiver {

        private final CircleChildListActivity activity;

        public StatusReceiver(CircleChildListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // A missing "result" gives -1 and the broadcast is ignored. A result of 1 marks the
            // first row with the matching srp_id as subscribed, and any other value marks it
            // unsubscribed. srp_id must be present whenever a result is, since equals is called on
            // it.
            int result = intent.getIntExtra("result", -1);
            String srp_id = intent.getStringExtra("srp_id");

            if (result != -1) {
                List<ThreeLineDescItem> items = activity.adapter.getItems();
                for (ThreeLineDescItem item : items) {
                    MyCircleListBean.RecommendInterestListBean vo = (MyCircleListBean.RecommendInterestListBean) item;
                    if (srp_id.equals(vo.getSrpId())) {
                        vo.setHasSub(result == 1);
                        activity.adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}
