/*
 * Shows short-video posts as a paged list of two-item rows, taken either from a hot list or from a
 * feed chosen by the "type" argument, with pull-to-refresh, paging by scroll or footer tap, delete
 * confirmation and an ad banner. Control runs from a refresh or loadMore through loadData to a
 * request, then through onHttpResponse (Gson parsing) to onDataLoaded and appendItems, which pair
 * the posts into rows and update the adapter. The fields pageIndex, loadingInProgress, reachedEnd,
 * refreshRequested and canLoadMore are shared across these methods, so that one page load runs at
 * a time and paging stops after a short page. The next page is keyed by the creation time of the
 * last shown post, not by page number. Views are built in onViewCreated and dropped in
 * onDestroyView, and onDataLoaded ignores responses that arrive after that.
 */
package com.veldania.souyue.wrestle.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tuita.sdk.AppNameProvider;
import com.veldania.juli.advert.BannerView;
import com.veldania.juli.application.BannerShow;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.view.ListScrollHelper;
import com.veldania.souyue.activity.ActivityListener;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter2;
import com.veldania.souyue.adapter.baselistadapter.ListManager;
import com.veldania.souyue.circle.activity.PublishActivity;
import com.veldania.souyue.circle.model.CircleResponseResultItem;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.ImageUtil;
import com.veldania.souyue.utils.ReceiverUtils;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.wrestle.bean.WrestleDynamicBean;
import com.veldania.souyue.wrestle.bean.WrestleShortPlayerBean;

import callback.Callback;

import emoji.EmojiManager;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

import requests.DeleteRequest;
import requests.DynamicListRequest;
import requests.HotListRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 短视频fragment
 */
public class WrestleShortVedioFragment extends SRPFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        ActivityListener, LoadingStateView.RefreshListener, HttpListener {
    private View rootView;
    /** 浏览到最后显示加载更多 */
    private View footerView;
    /** 加载更多 */
    private TextView moreText;
    LoadingStateView loadingView; // 数据错误view
    PullToRefreshListView listView;
    private BaseListAdapter2 adapter;
    private ListManager listManager;
    /** 分页的页码 */
    int pageIndex = 1;
    /** 每页请求的数据 */
    private int pageSize = 5;
    /** 是否加载更多的状态 */
    private boolean loadingInProgress = false;
    /** 列表的货主人 当前useid=用户的id 表示我的 */
    String userId;
    /**
     * Position computed in onScroll from the visible range; onScrollStateChanged compares it with
     * the adapter count to detect the end of the list.
     */
    int lastScrollPosition = 0;
    boolean reachedEnd = false;
    /**
     * When true, the next loaded page replaces the rows instead of being appended; onDataLoaded
     * clears it.
     */
    boolean refreshRequested = false;
    /** 初次加载 */
    boolean initialLoad = false;
    /** 点击分类id */
    private String feedType;
    /**
     * Time in milliseconds of the latest HTTP response, as a string.
     */
    String refreshTime;
    /** 二次加载是否已加载成功标志 */
    public static boolean loaded = false;
    /** 滚动到最后一个是否可以加载更多回调 */
    private boolean canLoadMore;
    /** 短视频刷新后是否移除尾部标识 */
    boolean footerRemoved;
    /** 短视频二次加载的滚动监听 */
    OnAttachTopListener topListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Emoji setup runs on a worker thread so that fragment creation does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EmojiManager.getInstance().init(getActivity());
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A recreated view starts paging again from page 1, with no load marked as running.
        if (pageIndex != 1) {
            pageIndex = 1;
        }
        reachedEnd = true;
        reachedEnd = false;
        loadingInProgress = false;
        rootView = inflater.inflate(R.layout.wrestle_short_vedio_fragment, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null and should carry "type" (feed kind, e.g. "hot" or
        // "users") and "userId" (the list owner for the "users" feed).
        feedType = getArguments().getString("type");
        userId = getArguments().getString("userId");
        loadingView = new LoadingStateView(getActivity(), rootView.findViewById(R.id.ll_data_loading));
        loadingView.setRefreshListener(this);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.essence_post_list);
        listView.setOnScrollListener(this);
        footerView = getActivity().getLayoutInflater().inflate(R.layout.cricle_single_list_refresh_footer, null);
        moreText = (TextView) footerView.findViewById(R.id.get_more);
        moreText.setFocusableInTouchMode(false);
        moreText.setOnClickListener(this);
        adapter = new BaseListAdapter2(getActivity(), null);
        listManager = new ListManager(getActivity());
        listManager.bindListView(adapter, (ListView) listView.getRefreshableView());
        listManager.setPlayListener(new Callback() {

            @Override
            public void onCallback(final Object obj) {
                // The delete callback asks for confirmation first; only the positive button sends
                // a request, and its response (id 16006) is handled in onHttpResponse.
                new AlertDialog.Builder(context).setMessage("确定删除吗？").setCancelable(false).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The callback object is turned into the content id by string
                                // concatenation; a null object gives an empty id.
                                String ContentID = "";
                                if (obj == null) {
                                    ContentID = "";
                                } else {
                                    ContentID = obj + "";
                                }
                                dialog.dismiss();
                                // The loading view is shown while the delete runs and is hidden or
                                // replaced when the response comes back.
                                loadingView.restartLoading();
                                DeleteRequest.send(WrestleShortVedioFragment.this, ContentID);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
        // The adapter and the manager refer to each other; the manager was bound to the inner
        // ListView above before the pull-to-refresh wrapper gets the adapter.
        adapter.setListManager(listManager);
        listView.setAdapter(adapter);
        ((ListView) listView.getRefreshableView()).addFooterView(footerView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh starts again from page 1. Setting refreshRequested makes onDataLoaded
                // replace the rows instead of appending them, so it waits for a further page that
                // is still loading.
                if (loadingInProgress) {
                    // The pull gesture must be ended even though nothing is loaded, or the refresh
                    // header would stay visible.
                    listView.onRefreshComplete();
                    return;
                }
                reachedEnd = false;
                pageIndex = 1;
                refreshRequested = true;
                initialLoad = true;
                loadData("");
            }
        });
        listView.setOnLoadMoreListener(new PullToRefreshBase.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reaching the bottom through the pull-to-refresh widget takes the same path as a
                // scroll or footer tap.
                loadMore();
            }
        });
        // New-post broadcasts from the publish screen are passed to sendItemMessage; the receiver
        // is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(PublishActivity.ACTION_NEW_POST);
        ReceiverUtils.register(getActivity(), newPostReceiver, filter);
        // 广告
        MonitorParams monitorParams = new MonitorParams();
        monitorParams.setAdposition(1);
        monitorParams.setKey_id("");
        monitorParams.setKeyword("");
        monitorParams.setGuest_id(UserManager.getInstance().getUserId());
        monitorParams.setArticle_id("");
        monitorParams.setPfAppName(AppNameProvider.getAppName(getContext()));
        monitorParams.setPlatform(1);
        final LinearLayout adLayout = (LinearLayout) view.findViewById(R.id.adLayout);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        BannerShow bannerShow = new BannerShow();
        bannerShow.requestBannerView(getContext(), monitorParams, new BannerShow.BannerShowCallBack() {
            @Override
            public void requestBannerViewCallBack(BannerView bannerView) {
                // The callback can deliver null when no banner is available; the ad area then
                // stays empty.
                if (bannerView != null) {
                    adLayout.addView(bannerView);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 1 is loaded again on each resume while the static loaded flag is false or the
        // loading view still reports that it is loading.
        if (!loaded || loadingView.loading) {
            reachedEnd = false;
            pageIndex = 1;
            refreshRequested = true;
            initialLoad = true;
            loadData("");
        }
    }

    /** 接收发布成功的广播 */
    private BroadcastReceiver newPostReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // resultType defaults to 0 when the broadcast has no such extra.
            int type = intent.getIntExtra("resultType", 0);
            // Only the publish action is handled, even if other actions reach this receiver.
            if (action != null && PublishActivity.ACTION_NEW_POST.equals(action)) {
                CircleResponseResultItem item = (CircleResponseResultItem) intent
                        .getSerializableExtra("ACTION_KEY_RESPONSEITEM");
                sendItemMessage(item, type);
            }

        }

    };
    /** 发送消息队列 */
    private Handler messageHandler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            ListManager manager = listManager;
            Object obj = msg.obj;
            int arg1 = msg.arg1;
        }
    };

    /***
     * 发送一个消息 说明:分发消息的方法 message.obj = item; message.arg1 = type;
     */
    public final void sendItemMessage(CircleResponseResultItem item, int type) {
        // 重用已经存在的Message对象
        Message message = messageHandler.obtainMessage();
        // The item travels in obj and its result type in arg1, so the handler, created with the
        // thread's default looper, gets both outside onReceive.
        message.obj = item;
        message.arg1 = type;
        message.sendToTarget();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_more:
                // Tapping the "more" text in the footer tries the next page; loadMore shows this
                // text again when loading fails or paging ends.
                loadMore();
                break;
        }
    }

    private void loadData(String createTime) {
        // The "hot" feed uses its own request with id 16008; any other feed, including a null
        // type, goes through DynamicListRequest.
        if (feedType != null && feedType.equals("hot")) {
            HotListRequest request = new HotListRequest(16008, this);
            request.setCreateTime(createTime);
            RequestManager.getInstance().addRequest(request);
        } else {
            // For the "users" feed the list owner is the userId argument; for other feeds it is
            // the logged-in user. An empty createTime asks for the newest page.
            DynamicListRequest.send(this, feedType, createTime, (feedType != null && feedType.equals("users") ? userId : UserManager.getInstance().getUserId()));
        }
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        refreshTime = System.currentTimeMillis() + "";
        switch (request.getRequestId()) {
            case 16005:
                HttpResponse response = (HttpResponse) request.getResponse();
                // The dynamic list is read from the "dynamic" key of the response body, and the
                // hot list below from "hotList"; both become lists of WrestleDynamicBean.
                List<WrestleDynamicBean> list = new Gson().fromJson(response.getBody().get("dynamic"), new TypeToken<ArrayList<WrestleDynamicBean>>() {}.getType());
                onDataLoaded(list, new Date().getTime() + "");
                break;
            case 16006:
                String code = (String) request.getResponse();
                // A code of "1" reloads from page 1 as a pull-to-refresh does, so the list shows
                // the new state; any other code only hides the loading view.
                if ("1".equals(code)) {
                    reachedEnd = false;
                    pageIndex = 1;
                    refreshRequested = true;
                    initialLoad = true;
                    loadData("");
                } else if (loadingView != null) {
                    loadingView.hideView();
                }
                break;
            case 16008:
                HttpResponse response1 = (HttpResponse) request.getResponse();
                List<WrestleDynamicBean> list1 = new Gson().fromJson(response1.getBody().get("hotList"), new TypeToken<ArrayList<WrestleDynamicBean>>() {}.getType());
                onDataLoaded(list1, new Date().getTime() + "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
        switch (request.getRequestId()) {
            case 16005:
            case 16006:
            case 16008:
                // All three request ids handled in onHttpResponse replace the list area with the
                // error view, from which the user can retry through clickRefresh.
                loadingView.showError();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpStart(HttpRequest httpRequest) {

    }

    private void loadMore() {
        // After a short page no further request is sent, and the scroll trigger is disarmed until
        // appendItems re-arms it.
        if (reachedEnd) {
            canLoadMore = false;
        } else {
            // While a page is loading, further triggers are dropped; appendItems clears the flag
            // when the page arrives.
            if (!loadingInProgress) {
                if (!RequestManager.getInstance().isNetworkAvailable(context)) {
                    // Offline with an empty list, the full error view is shown; with rows present,
                    // a toast is shown and the "more" text is left visible so the user can tap to
                    // retry.
                    if (adapter.getCount() <= 0) {
                        loadingView.showError();
                    } else {
                        AppUtils.showToast((Context) getActivity(), R.string.cricle_manage_networkerror);
                        if (moreText.getVisibility() == View.GONE) {
                            moreText.setText(R.string.mores);
                            moreText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (moreText.getVisibility() == View.VISIBLE) {
                        moreText.setVisibility(View.GONE);
                    }
                    // Set before the request so that scroll, footer tap and pull-to-refresh cannot
                    // start a second load meanwhile.
                    loadingInProgress = true;
                    if (null != adapter) {
                        String createtime = "";
                        if (adapter.getCount() == 0) {
                            createtime = "";
                        } else if (adapter == null) {
                            createtime = "";
                        } else {
                            // Every row in the adapter is expected to be a WrestleShortPlayerBean,
                            // because appendItems only adds rows of that type.
                            List<BaseListData> newsList = adapter.getItems();
                            if (newsList == null) {
                                createtime = "";
                            } else if (newsList.size() == 0) {
                                createtime = "";
                            } else {
                                // The cursor is the creation time of the last shown post. For
                                // example, if the last row holds A (left) and B (right), B's time
                                // is sent; if B's time is null or empty, or the row has no right
                                // item, A's time is sent.
                                WrestleShortPlayerBean last = (WrestleShortPlayerBean) newsList.get(newsList.size() - 1);
                                WrestleDynamicBean leftModel = last.getLeftDynamic();
                                // 刷新区分右边是否有值
                                if (last.getRightDynamic() != null) {
                                    WrestleDynamicBean rightModel = last.getRightDynamic();
                                    // 用右边item的时间作为传递参数
                                    createtime = rightModel.getCreateTime();
                                    if (createtime == null || createtime.length() <= 0)
                                        createtime = leftModel.getCreateTime();

                                } else {
                                    // 右边没有值的情况下 则取左边的发布时间
                                    createtime = leftModel.getCreateTime();
                                }

                            }
                        }
                        loadData(createtime);
                    }
                }
            }

        }
    }

    @Override
    public final void onRetry() {
    }

    private void onDataLoaded(List<WrestleDynamicBean> res, String data) {
        // Cleared on every response, whether it is a refresh or a further page.
        initialLoad = false;
        // onDestroyView sets both views to null, so a response that arrives after the view is gone
        // changes nothing.
        if (loadingView == null || listView == null) {
            return;
        }
        // A refresh ends the pull gesture and replaces the rows (mode 0); any other load appends
        // (mode 1).
        if (refreshRequested) {
            loadingView.hideView();
            listView.onRefreshComplete();
            appendItems(res, 0);
            refreshRequested = false;
        } else {
            loadingView.hideView();
            appendItems(res, 1);
        }
    }

    /***
     * 每页加载更多或者刷新
     *
     * @param news 数据
     * @param type 0:刷新 1：加载更多
     */
    private void appendItems(List<WrestleDynamicBean> news, int type) {
        List<WrestleShortPlayerBean> newslist = new ArrayList<WrestleShortPlayerBean>();
        // The posts are paired into rows. For example, 7 posts give len 3 and mod 1, so the rows
        // are (0,1), (2,3), (4,5) and (6, none).
        int len = news.size() / 2;
        int mod = news.size() % 2;
        String userId = UserManager.getInstance().getUserId();
        for (int i = 0; i < len; i++) {
            WrestleShortPlayerBean model = new WrestleShortPlayerBean();
            model.setLeftDynamic(news.get(i * 2));
            model.setRightDynamic(news.get(i * 2 + 1));
            model.setType(1);
            // 我的搏聊动态页面
            if ((this.userId != null && this.userId.equals(userId)) && "users".equals(feedType)) {
                model.setType(2);
            }
            model.setViewType(92);
            newslist.add(model);
        }
        // 存在单条数据
        if (mod == 1) {
            WrestleShortPlayerBean model = new WrestleShortPlayerBean();
            model.setLeftDynamic(news.get(len * 2));
            model.setRightDynamic(null);
            model.setType(1);
            if ((this.userId != null && this.userId.equals(userId)) && "users".equals(feedType)) {
                model.setType(2);
            }
            model.setViewType(92);
            newslist.add(model);
        }

        // Cleared here, before any branch, so that every arrived page, even an empty one, allows
        // the next load.
        loadingInProgress = false;
        // An empty first page means there is no content: the list is cleared, the no-data view is
        // shown and the footer is removed, with footerRemoved recording that.
        if (pageIndex == 1 && newslist.isEmpty()) {
            adapter.clearItems();
            loadingView.showNoData();
            listView.onRefreshComplete();
            // 删除尾部数据
            footerRemoved = true;
            ((ListView) listView.getRefreshableView()).removeFooterView(footerView);
        } else {

            if (!newslist.isEmpty()) {
                // A refresh clears the old rows, puts back a footer removed earlier, then sets the
                // new rows; pageIndex grows only when rows were added.
                if (type == 0) {
                    adapter.clearItems();
                    if (footerRemoved) {
                        footerRemoved = false;
                        ((ListView) listView.getRefreshableView()).addFooterView(footerView);
                    }
                    adapter.setItems(newslist);
                } else {
                    adapter.addItems(newslist);
                }
                pageIndex++;
            }
            // 浏览到最后 显示加载更多
            if (newslist.isEmpty() || newslist.size() < pageSize) {
                reachedEnd = true;
                // With rows shown, the footer is removed and the "more" text is made visible as
                // the end state of the list.
                if (adapter.getCount() > 0) {
                    moreText.setVisibility(View.VISIBLE);
                    footerRemoved = true;
                    listView.onRefreshComplete();
                    ((ListView) listView.getRefreshableView()).removeFooterView(footerView);
                }
            }
            // Re-arms the scroll trigger, which onScrollStateChanged uses once per page.
            canLoadMore = true;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clickRefresh() {
        // Retry from the error view: the end and loading flags are reset first, so that loadMore
        // is not blocked by the state of a failed load.
        reachedEnd = false;
        loadingInProgress = false;
        loadMore();
    }

    @Override
    public final void showToast(int msgResId) {
        ToastHelper.show(getActivity(), getResources().getString(msgResId), Toast.LENGTH_SHORT);
        ToastHelper.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch keeps onDestroy from failing in that case.
            getActivity().unregisterReceiver(newPostReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter and drops the view references; onDataLoaded checks for these nulls
        // when a late response arrives.
        listView.setAdapter((ListAdapter) null);
        listView = null;
        loadingView.context = null;
        loadingView = null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        int count = adapter.getCount();
        if (count >= 0) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // When scrolling stops, the next page is loaded if the computed position equals
                // the row count and a page has arrived since the last trigger; canLoadMore is
                // cleared first so that one stop fires only once.
                if (lastScrollPosition == count && canLoadMore) {
                    canLoadMore = false;
                    loadMore();
                }
            }
        }
    }

    @Override
    public void loadDataMore(long pagenum, String createTime) {
        // The page number and time given by the caller are ignored; loadMore takes its cursor from
        // the last shown row.
        loadMore();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滚动时通知监听
        if (topListener != null) {
            // The listener is told on every scroll whether the list is at its top.
            topListener.onAttachTop(ListScrollHelper.isAtTop(view));
        }
        // For example, with 4 rows visible from index 8, the position is 8 + 4 - 2 = 10; once
        // paging has ended, one is added, so it becomes 11.
        lastScrollPosition = firstVisibleItem + visibleItemCount - 2;
        if (reachedEnd) {
            lastScrollPosition += 1;
        }
    }

    @Override
    public final void setOnAttachTopListener(OnAttachTopListener listener) {
        topListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 刷新
        if (requestCode == 900) {
            if (listView != null)
                listView.refresh();
        }

        // 订阅成功刷新
        if (requestCode == 1002 && data != null) {
            boolean isSubscribeSuccess = data.getBooleanExtra("isSubscribeSuccess", false);
            boolean isLogin = data.getBooleanExtra("isLogin", false);
            if ((isSubscribeSuccess || isLogin) && listView != null) {
                listView.refresh();
            }
        }
        // 相机拍照返回
        if (requestCode == 200) {
            // A camera result is taken unless it was cancelled; the photo path comes from the list
            // manager's stored URI, and its rotation is read from the file before the path is
            // passed to the input view.
            if (resultCode != Activity.RESULT_CANCELED) {
                if (listManager != null&&listManager.getPhotoUri()!=null) {
                    String imageFileUri = ScreenUtils.getPathFromUri(listManager.getPhotoUri(), getActivity());
                    int degree = 0;
                    if (!StringUtils.isEmpty(imageFileUri)) {
                        degree = ImageUtil.getDegree(imageFileUri);
                    }
                    Matrix matrix = new Matrix();
                    if (degree != 0) {
                        matrix.preRotate(degree);
                    }
                    Log.v("Morel", "相机拍照imageFileUri != null:" + imageFileUri);
                    List<String> imageUrls = new ArrayList<String>();
                    imageUrls.add(imageFileUri);
                    listManager.getCircleInputView().addPicPaths(imageUrls);
                }else{
                    // Without a stored photo URI no picture can be added, so an error toast is
                    // shown instead.
                    Toast.makeText(getActivity(), R.string.self_get_image_error, Toast.LENGTH_LONG).show();
                }
            }
        }
        // 选择图片返回
        if (resultCode == 512 && requestCode == 100 && data != null) {
            List<String> paths = new ArrayList<String>();
            paths = data.getStringArrayListExtra("imgseldata");
            listManager.getCircleInputView().addPicPaths(paths);
        }
    }
}
