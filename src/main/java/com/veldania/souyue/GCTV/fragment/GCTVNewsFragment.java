/*
 * Shows a paged news list for one star, whose ids come from the fragment arguments, and loads
 * pages through request 10006. loadData builds a cursor from the last item's display order and
 * sends it through requestNews. onHttpResponse passes only the newest request's result to
 * handleResponse, which replaces or appends items and marks the end when a page comes back short.
 * Pull-down goes through refresh, which resets the paging state. Pull-up, the footer text, the
 * last-item listener, idle scrolling and loadDataMore all ask loadData for the next page, and the
 * shared flags loading, endReached, reloadPending and currentRequest keep these paths from
 * overlapping.
 */
package com.veldania.souyue.GCTV.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tuita.sdk.AppNameProvider;
import com.veldania.juli.advert.BannerView;
import com.veldania.juli.application.BannerShow;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.view.ListScrollHelper;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter2;
import com.veldania.souyue.adapter.baselistadapter.ListManager;
import com.veldania.souyue.circle.activity.DetailModuleActivity;
import com.veldania.souyue.circle.activity.PublishActivity;
import com.veldania.souyue.circle.model.CircleResponseResultItem;
import com.veldania.souyue.circle.model.CommunityItemData;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.module.DetailItem;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.ImageUtil;
import com.veldania.souyue.utils.ReceiverUtils;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import request.ApiErrorHandler;

import emoji.EmojiManager;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

import callback.Callback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click, scroll, loading-view retry and HTTP listener, so every callback reads and
 * writes the same paging fields below.
 */
public class GCTVNewsFragment extends SRPFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        com.veldania.souyue.activity.ActivityResultCallback,
        LoadingStateView.RefreshListener, HttpListener {

    private View rootView;
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;

    private View footerView;
    private TextView moreText;
    private long interestId;
    String starId,starUid;
    /**
     * Set true after each handled response that does not hit the empty-first-page case, and
     * cleared when loadData bails out or an idle scroll starts a load, so one idle event triggers
     * at most one request.
     */
    private boolean canLoadMore;
    /**
     * Starts at 1 and grows only when a response carries items, so page 1 with an empty response
     * means nothing has been received since the last reset.
     */
    int page = 1;
    /**
     * A response shorter than this marks the end of the list: with 10 here, a page of 7 items sets
     * endReached.
     */
    private int pageSize = 10;

    BaseListAdapter2 adapter;
    private List<CircleResponseResultItem> items = new ArrayList<CircleResponseResultItem>();
    /**
     * True from the moment loadData sends a request until handleResponse runs or refresh clears
     * it, and loadData returns early while it is set.
     */
    private boolean loading = false;
    int lastVisibleIndex = 0;
    boolean endReached = false;
    /**
     * Set by refresh so that its response replaces the adapter contents (handleResponse mode 0)
     * instead of appending them.
     */
    boolean reloadPending = false;
    /**
     * Marked by pull-down just before refresh, which clears it again, and the last-item listener
     * skips loading while it is set.
     */
    boolean pendingRefresh;
    boolean emptyResult;
    private boolean responded;
    boolean firstPageNeeded = false;
    private ListManager listManager;
    PullToRefreshListView listView;
    LoadingStateView loadingView;
    SRPFragment.OnAttachTopListener attachTopListener;
    /**
     * Milliseconds-since-epoch string, stamped on every response whatever its request id.
     */
    String requestTime;
    /**
     * Holds the most recently sent request. Responses from any other request are ignored, and
     * refresh sets this to null so a reply still in flight is dropped.
     */
    private Object currentRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Emoji setup runs on a background thread so onCreate does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EmojiManager.getInstance().init(getActivity());
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment instance can outlive its view, so paging state is reset each time a view is
        // built.
        if (page != 1)
            page = 1;
        endReached = true;
        endReached = false;
        loading = false;
        rootView = inflater.inflate(R.layout.gctv_news_fragment, null);
        // getArguments() must be non-null here, and the ids read below are the ones sent with
        // every news request and detail launch.
        interestId = getArguments().getLong("interest_id", 0);
        starId = getArguments().getString("starId");
        starUid = getArguments().getString("starUid");
        srpId = getArguments().getString("srp_id");
        keyword = getArguments().getString("keyword");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = new LoadingStateView(getActivity(), rootView.findViewById(R.id.ll_data_loading));
        loadingView.setRefreshListener(this);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.essence_post_list);
        // The fragment's own onScroll and onScrollStateChanged drive idle-scroll paging and the
        // top-attach callback.
        listView.setOnScrollListener((AbsListView.OnScrollListener) this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG","position  -----" + " ===" + position);
                if (!RequestManager.getInstance().isNetworkAvailable(context)) {
                    ToastHelper.makeText(getActivity(), R.string.cricle_manage_networkerror, 0);
                    ToastHelper.show();
                    return;
                }
                // Position 0 and positions beyond the adapter count plus one are rejected before
                // the cast, so those rows never open a detail screen.
                if (position == 0 || position > adapter.getCount() + 1) {
                    return;
                }
                // The item is read through the list's own adapter, so the position is used as
                // delivered without offsetting it.
                CommunityItemData info = (CommunityItemData) parent.getAdapter().getItem(position);
                if (info != null) {
                    DetailItem item = new DetailItem();
                    item.setKeyword(info.getKeyword());
                    item.setSrpId(info.getSrpId());
                    item.setUrl(info.getUrl());
                    item.setId("");
                    item.setCategory(info.getCategory());
                    item.setChannel("");
                    item.setImages(info.getImage());
                    item.setDescription(info.getDesc());
                    item.setTitle(info.getTitle());
                    Intent it = new Intent(getActivity(), DetailModuleActivity.class);
                    it.putExtra("SearchResultItem", item);
                    it.putExtra("isfromgctv", "1");
                    it.putExtra("starId", starId);
                    it.putExtra("starUid", starUid);
                    it.putExtra("dynamicId", info.getDynamicId());
                    // The detail screen receives the item plus the star ids and dynamic id, and
                    // its result returns under request code 10001.
                    startActivityForResult(it, 10001);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
                adapter.notifyDataSetChanged();
            }
        });

        footerView = getActivity().getLayoutInflater().inflate(R.layout.cricle_single_list_refresh_footer, null);

        // This listener is replaced by the OnRefreshListener2 set further down, which is the one
        // in effect.
        listView.setOnRefreshListener(refreshListener);
        moreText = (TextView) footerView.findViewById(R.id.get_more);
        moreText.setFocusableInTouchMode(false);
        moreText.setOnClickListener(this);
        // Created without data; items arrive only through setItems or addItems in handleResponse.
        adapter = new BaseListAdapter2(getActivity(), null);

        listManager = new ListManager(getActivity());
        listManager.bindListView(adapter, (ListView) listView.getRefreshableView());
        // The play callback hides the loading view and starts a pull refresh, which ends in
        // refresh() through the pull-down listener.
        listManager.setPlayListener(new Callback() {
            @Override
            public void onCallback(Object obj) {
                loadingView.hideView();
                listView.refresh();
            }
        });
        adapter.setListManager(listManager);
        ((ListView) listView.getRefreshableView()).addFooterView(footerView);
        listView.setAdapter(adapter);
        // Pull-down and pull-up take separate paths: down resets everything through refresh, and
        // up asks for the page after the last item.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pendingRefresh = true;
                refresh();
            }

            // A load already in flight is not sent again. Otherwise both guards are cleared first,
            // or loadData would return without requesting when the list had ended.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (loading) {
                    listView.onRefreshComplete();
                    return;
                }
                endReached = false;
                loading = false;
                loadData(1);
            }
        });
        // Reaching the last row loads the next page unless a pull-down refresh is pending or the
        // list has ended, and loadData still checks loading itself.
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (pendingRefresh) {
                    return;
                }
                if (endReached) {
                    return;
                }
                loadData(1);
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(PublishActivity.ACTION_NEW_POST);
        // New-post broadcasts are routed to postReceiver, which forwards the item to notifyItem.
        ReceiverUtils.register(getActivity(), postReceiver, filter);

        // The first load uses mode 0, so the cursor is "0". Because reloadPending is false, its
        // response goes through handleResponse mode 1, which on an empty adapter has the same
        // effect as setting the items.
        loadData(0);

        // Parameters for the banner request, with the current user id as guest id and the app name
        // from AppNameProvider.
        MonitorParams params = new MonitorParams();
        params.setAdposition(1);
        params.setKey_id("");
        params.setKeyword("");
        params.setGuest_id(UserManager.getInstance().getUserId());
        params.setArticle_id("");
        params.setPfAppName(AppNameProvider.getAppName(getContext()));
        params.setPlatform(1);
        final LinearLayout adLayout=(LinearLayout)view.findViewById(R.id.adLayout);
        BannerShow show = new BannerShow();
        show.requestBannerView(getContext(), params, new BannerShow.BannerShowCallBack() {
            @Override
            public void requestBannerViewCallBack(BannerView bannerView) {
                // The callback may deliver null, so only a real banner view is added to the ad
                // layout.
                if (bannerView != null)
                    adLayout.addView(bannerView);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Hands the item to uiHandler, with the item in obj and the result type in arg1, so that
     * handling happens on the handler's thread and not in the caller.
     */
    public final void notifyItem(final CircleResponseResultItem item, final int resultType) {
        Message message = uiHandler.obtainMessage();
        message.obj = item;
        message.arg1 = resultType;
        message.sendToTarget();
    }

    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ListManager manager = listManager;
            Object obj = msg.obj;
            int resultType = msg.arg1;
        }
    };

    private BroadcastReceiver postReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int resultType = intent.getIntExtra("resultType", 0);
            // Only the new-post action is accepted, and its payload is read from the
            // "ACTION_KEY_RESPONSEITEM" extra.
            if (action != null && PublishActivity.ACTION_NEW_POST.equals(action)) {
                CircleResponseResultItem item = (CircleResponseResultItem) intent
                        .getSerializableExtra("ACTION_KEY_RESPONSEITEM");

                notifyItem(item, resultType);

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The footer "more" text acts as a manual next-page button, for example after a
            // network failure made it visible.
            case R.id.get_more:

                loadData(1);
                break;

            default:
                break;
        }
    }


    /**
     * Stores the task as currentRequest before queueing it, so onHttpResponse can tell this
     * request's reply from older ones.
     */
    final void requestNews(String starId, String starUid, String dynamicId, int mode) {
        ApiErrorHandler task = new ApiErrorHandler(10006,this);
        task.setParams(starId, starUid,dynamicId, mode);
        currentRequest = task;
        RequestManager.getInstance().addRequest(task);
    }

    @Override
    public void onHttpResponse(HttpRequest httpRequest) {
        requestTime = System.currentTimeMillis() + "";
        switch (httpRequest.getRequestId()) {
            case 10006:
                // listView is null after onDestroyView, and a reply to a superseded request does
                // not match currentRequest, so both cases are skipped.
                if (listView == null || httpRequest != currentRequest) {
                    break;
                }
                StringBuilder sbendRequest = new StringBuilder();
                sbendRequest.append(new Date().getTime());
                firstPageNeeded = false;
                // A pending reload from refresh replaces the list (mode 0), and any other reply
                // appends (mode 1). In both branches the refresh indicator is finished before the
                // data is applied.
                if (reloadPending) {
                    if (loadingView.loading) {
                        loadingView.hideView();
                    }
                    listView.onRefreshComplete();
                    handleResponse(httpRequest, 0);
                    reloadPending = false;
                } else {
                    loadingView.hideView();
                    listView.onRefreshComplete();
                    handleResponse(httpRequest, 1);
                }
                responded = true;
                break;
            default:
                break;
        }

    }

    @Override
    public void onHttpStart(HttpRequest httpRequest) {

    }

    @Override
    public void onHttpError(HttpRequest httpRequest) {

    }

    /**
     * Resets every paging guard before reloading from the start. Clearing loading lets the request
     * go out even while another is in flight, and clearing currentRequest makes that older reply
     * be ignored.
     */
    public final void refresh() {
        lastVisibleIndex = 0;
        endReached = false;
        page = 1;
        emptyResult = false;
        pendingRefresh = false;
        reloadPending = true;
        firstPageNeeded = true;
        loading = false;
        currentRequest = null;
        loadData(0);
    }

    /**
     * Mode 0 asks for the list from the start with cursor "0", and mode 1 asks for the items after
     * the last one shown.
     */
    private void loadData(int mode) {

        // Nothing is sent once the list has ended or before the adapter and context exist, and
        // canLoadMore is cleared so idle scrolling will not retry.
        if (endReached || context == null || adapter == null) {
            canLoadMore = false;
            return;
        }

        if (loading)
            return;

        // Without a network an empty list shows the error view, while a populated list shows a
        // toast and reveals the footer text so the user can retry by tapping it.
        if (!RequestManager.getInstance().isNetworkAvailable(context)) {
            if (adapter.getCount() <= 0) {
                loadingView.showError();
            } else {
                AppUtils.showToast(getActivity(), R.string.cricle_manage_networkerror);
                if (moreText.getVisibility() == View.GONE) {
                    moreText.setText(R.string.mores);
                    moreText.setVisibility(View.VISIBLE);
                }
            }

            return;
        }

        // The footer text is hidden while a request is running and is shown again by
        // handleResponse or a network failure.
        if (moreText.getVisibility() == View.VISIBLE) {
            moreText.setVisibility(View.GONE);
        }

        // This is set before the request goes out and cleared in handleResponse, or by refresh()
        // when it supersedes the request in flight, so overlapping requests for the same cursor
        // are not sent.
        loading = true;

        if (adapter != null) {
            String dynamicId;
            // Cursor example: in mode 1 with a last item whose display order is 345, dynamicId is
            // "345". Mode 0, an empty adapter or a null or empty item list all give "0".
            if (mode == 0 || adapter.getCount() == 0) {
                dynamicId = "0";
            } else {
                List list = adapter.getItems();
                if (list == null) {
                    dynamicId = "0";
                } else if (list.size() == 0) {
                    dynamicId = "0";
                } else {

                    dynamicId = ((CommunityItemData) list.get(list.size() - 1)).getDisplayorder() + "";
                }
            }
            requestNews(starId,starUid, dynamicId, mode);

        }
    }

    @Override
    public final void onRetryClick() {

    }

    private void handleResponse(HttpRequest httpRequest, int mode) {

        // The response is used directly as the page of items, and loading is cleared right after
        // so the next page can be requested.
        List<CommunityItemData> newslist = (List<CommunityItemData>) httpRequest.getResponse();
        loading = false;
        // An empty first page clears the adapter, shows the no-data view and removes the footer,
        // and this branch does not set canLoadMore.
        if (page == 1 && newslist.isEmpty()) {
            adapter.clearItems();
            emptyResult = true;
            loadingView.showNoData();
            listView.onRefreshComplete();
            ((ListView) listView.getRefreshableView()).removeFooterView(footerView);
        } else {
            if (!newslist.isEmpty()) {
                // Mode 0 replaces the whole list and mode 1 appends, and page only advances when
                // items arrived.
                if (mode == 0) {
                    adapter.clearItems();
                    adapter.setItems(newslist);
                } else {
                    adapter.addItems(newslist);
                }
                page++;
            }
            // Short page example: with pageSize 10, a reply of 4 items sets endReached, and if the
            // list has rows the footer text is shown blank as an end marker.
            if (newslist == null || newslist.isEmpty() || newslist.size() < pageSize) {
                endReached = true;
                if (adapter.getCount() != 0) {
                    moreText.setVisibility(View.VISIBLE);
                    moreText.setText("");
                }
            }
            canLoadMore = true;

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears both guards and requests from cursor "0". reloadPending stays as it is, so the reply
     * takes whichever branch it selects.
     */
    @Override
    public void clickRefresh() {
        endReached = false;
        loading = false;
        loadData(0);
    }

    @Override
    public final void showToast(int resId) {
        ToastHelper.makeText(getActivity(), getResources().getString(resId), 0);
        ToastHelper.show();
    }

    /**
     * Unregistering is wrapped in a catch so that a receiver failing to unregister does not break
     * teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(postReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling listView makes onHttpResponse ignore replies that arrive after the view is gone.
        listView.setAdapter((ListAdapter) null);
        listView = null;
        loadingView.context = null;
        loadingView = null;
    }

    /**
     * When scrolling stops with lastVisibleIndex equal to the adapter count and canLoadMore set,
     * the next page is loaded once, because canLoadMore is cleared first.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        int totalItemCount = adapter.getCount();
        if (totalItemCount >= 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleIndex == totalItemCount && canLoadMore) {
            canLoadMore = false;
            loadData(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (attachTopListener != null) {
            attachTopListener.onAttachTop(ListScrollHelper.isAtTop(view));
        }
        // Subtracts 2 from the position just past the last visible row, and adds one back once the
        // list has ended. For example, first 5 and 8 visible give 11, or 12 after the end.
        // onScrollStateChanged compares this value with the adapter count.
        lastVisibleIndex = firstVisibleItem + visibleItemCount + 0 - 2;
        if (endReached) {
            lastVisibleIndex++;
        }

    }

    @Override
    public final void setAttachTopListener(SRPFragment.OnAttachTopListener onAttachTopListener) {
        attachTopListener = onAttachTopListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 900 and 1002 (the latter only after a subscribe or login) trigger a pull refresh,
        // code 200 carries a camera photo, and code 100 with result 512 carries picked images.
        if (requestCode == 900) {
            if (listView != null)
                listView.refresh();
        }
        if (requestCode == 1002 && data != null) {
            boolean isSubscribeSuccess = data.getBooleanExtra("isSubscribeSuccess", false);
            boolean isLogin = data.getBooleanExtra("isLogin", false);
            if (isSubscribeSuccess || isLogin) {
                if (listView != null) {
                    listView.refresh();
                }
            }
        }
        if (requestCode == 200) {
            if (resultCode == getActivity().RESULT_CANCELED) {

                return;
            }
            // The photo URI kept by listManager is turned into a file path, and its rotation
            // degree is read only when the path is non-empty.
            if (listManager != null && listManager.getPhotoUri() != null) {
                String imageUrl = ScreenUtils.getPathFromUri(listManager.getPhotoUri(), getActivity());
                int degree = 0;
                degree = StringUtils.isEmpty(imageUrl) ? 0 : ImageUtil.getDegree(imageUrl);
                Matrix matrix = new Matrix();
                if (degree != 0) {
                    matrix.preRotate(degree);

                }
                Log.v("Tester", "相机拍照imageFileUri != null:" + imageUrl);
                ArrayList<String> mSelectedData = new ArrayList<String>();
                mSelectedData.add(imageUrl);
                // The path is added to the circle input view as a one-item list of pictures.
                listManager.getCircleInputView().addPicPaths(mSelectedData);

            } else {
                Toast.makeText(getActivity(), R.string.self_get_image_error, Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == 512 && requestCode == 100
                && data != null) {

            ArrayList<String> mSelectedData = new ArrayList<String>();
            // Picked image paths come from the "imgseldata" extra and are passed to the same input
            // view as camera photos.
            mSelectedData = (ArrayList<String>) data.getStringArrayListExtra("imgseldata");
            listManager.getCircleInputView().addPicPaths(mSelectedData);

        }
    }

    /**
     * The start and type arguments are ignored, and this always requests the page after the last
     * item.
     */
    @Override
    public void loadDataMore(long start, String type) {
        loadData(1);
    }

}
