/*
 * Shows the post list of one circle, driven by a ListPresenter that calls back into this fragment
 * through methods such as showLoading, showContent and refreshStatus. onCreate reads the arguments
 * (interest id, keyword, tag id, nick name) that feed the ListManager and the publish screen, and
 * onActivityCreated builds the adapter, footer and presenter and starts the first load. Scrolling
 * to the footer while the presenter reports more data loads the next page, guarded by the
 * loadingMore flag. The new-post button checks login and the shared GlobalCircleState fields to
 * choose between joining, a toast, publishing and an admin-only dialog. A successful join response
 * (id 10005) sets the role to 2 and notifies roleChangeListener.
 */
package com.veldania.souyue.activeshow.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.activity.InCommunityActivity;
import com.veldania.souyue.activeshow.view.CommunityContentView;
import com.veldania.souyue.activeshow.view.DragTopLayout;
import com.veldania.souyue.activeshow.view.ScrollUtils;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter2;
import com.veldania.souyue.adapter.baselistadapter.ListManager;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.activity.RefreshCallback;
import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.live.views.pulltorefresh.CFootView;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.view.ConfirmDialog;

import circlestate.GlobalCircleState;

import callback.Callback;

import request.SubscribeRequest;

import http.HttpRequest;
import http.RequestManager;

import presenter.ListPresenter;

/**
 * 在圈子类fragment
 */
public class CommunityFragment extends SRPFragment implements AbsListView.OnScrollListener,
        CommunityContentView, RefreshCallback, LoadingStateView.RefreshListener, View.OnClickListener {

    /**
     * Receives, on every scroll callback, whether ScrollUtils reports the list as attached.
     */
    public interface OnAttachTopListener {
        void onAttachChanged(boolean isAttachTop);
    }

    /**
     * Used to post the delayed footer reset after a load-more attempt made while offline.
     */
    private Handler handler = new Handler();
    private String rawArg, keyword;
    private String tagId;
    long interestId;
    private ImageButton newButton;
    ListManager listManager;
    BaseListAdapter2 adapter;
    private ListPresenter listPresenter;
    /**
     * Index of the last visible list row, footer included; onScroll writes it and
     * onScrollStateChanged compares it with the adapter count.
     */
    private int lastVisibleIndex = 0;
    LoadingStateView loadingStateView;
    /**
     * Set to true when a load-more request is sent and set back to false only by
     * setLoadingFinished, so repeated idle scroll events at the bottom do not send duplicate page
     * requests.
     */
    private boolean loadingMore = false;
    private View rootView;
    private boolean viewReady;
    private ListView listView;
    private boolean hasLoaded = false;
    private String nickName;
    Callback roleChangeListener;
    private OnAttachTopListener attachTopListener;
    CFootView footView;
    /**
     * Each one-argument constructor sets one of these two hosts; getProgressBar and
     * getDragTopLayout use activity when it is set and tabFragment otherwise.
     */
    private InCommunityActivity activity;
    private CircleTabFragment tabFragment;

    public CommunityFragment() {

    }

    /**
     * 用于在圈子中使用
     */
    @SuppressLint("ValidFragment")
    public CommunityFragment(InCommunityActivity activity) {
        this.activity = activity;
    }

    /**
     * 用于圈子tab页中使用
     */
    @SuppressLint("ValidFragment")
    public CommunityFragment(CircleTabFragment fragment) {
        this.tabFragment = fragment;
    }

    /**
     * Any exception thrown by reset is caught and ignored, so the delayed Runnable that calls this
     * cannot throw out of the Handler.
     */
    private void resetFootView() {
        try {
            footView.reset();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must return non-null here; a fragment created without arguments fails on
        // this first read.
        rawArg = getArguments().getString("");
        interestId = getArguments().getLong("interest_id");
        keyword = getArguments().getString("keyword");
        tagId = getArguments().getString("tag_id");
        nickName = getArguments().getString("nickName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scrollview, null);
        viewReady = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All child lookups happen here rather than in onCreateView, using the rootView saved
        // there.
        listView = (ListView) rootView.findViewById(R.id.content_list);

        loadingStateView = new LoadingStateView(getActivity(),
                rootView.findViewById(R.id.ll_data_loading));

        adapter = new BaseListAdapter2(getActivity(), null);
        listPresenter = new ListPresenter(this,this);
        newButton = (ImageButton) rootView.findViewById(R.id.btn_new);

        footView = (CFootView) getActivity().getLayoutInflater()
                .inflate(R.layout.list_refresh_footer, null);
        // The footer is initialised but hidden until a load-more attempt shows it.
        footView.init();
        footView.setVisibility(View.GONE);

        listView.setFooterDividersEnabled(false);
        listManager = new ListManager(getActivity(), interestId);
        listManager.bindListView(adapter, listView);
        listManager.setLoadingEnabled(true);
        adapter.setListManager(listManager);
        // The footer is added before setAdapter, which older ListView versions require, and it
        // takes the row right after the adapter items; the scroll check relies on that position.
        listView.addFooterView(footView);
        listView.setAdapter(adapter);

        // The first load starts only after the adapter, ListManager and footer are bound, so
        // presenter callbacks find every view ready.
        listPresenter.loadData();

        listView.setOnScrollListener(this);
        loadingStateView.setRefreshListener(this);
        newButton.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!RequestManager.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                    ToastHelper.show(MainApplication.getInstance(), R.string.cricle_manage_networkerror, Toast.LENGTH_SHORT);
                    ToastHelper.cancel();
                } else {
                    // info is null for rows that carry no data, such as the footer added with null
                    // data; in that case only the transition and the list refresh run.
                    if (position <= adapter.getCount()) {
                        BaseListData info = (BaseListData) parent.getAdapter().getItem(
                                position);
                        if (info != null) {
                            // These changes are made before notifyDataSetChanged below, so the
                            // redraw happens after them.
                            info.getInvoke().setClickFrom("interest");
                            info.setHasRead(true);
                            listManager.trackItemClick(info);
                        }
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        listManager.setPlayListener(new Callback() {
            @Override
            public void onCallback(Object o) {
                loadingStateView.hideView();
                // The position check runs 300 ms later through a Handler bound to the looper of
                // the thread running the callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listManager.checkPosition(0);
                    }
                }, 300);
            }
        });

        listManager.setRoleChangeListener(new Callback() {
            @Override
            public void onCallback(Object o) {
                // The listener is read at call time, so a callback set later through
                // setRoleChangeListener still receives role changes.
                if (roleChangeListener != null) {
                    roleChangeListener.onCallback(o);
                }
            }
        });
    }

    public final String getRawArg() {
        return rawArg;
    }

    public final String getTagId() {
        return tagId;
    }

    /**
     * Clears loadingMore so that the next idle scroll at the footer can request another page.
     */
    public final void setLoadingFinished(boolean state) {
        loadingMore = false;
    }

    public final void setRoleChangeListener(Callback callback) {
        roleChangeListener = callback;
    }

    /**
     * Only marks the presenter as refreshing; no load is started here.
     */
    public final void reloadData(boolean needPullDown) {
        if (listPresenter != null) {
            listPresenter.setRefreshing(true);
        }
    }

    /**
     * Starts a load with pull disabled; before onActivityCreated has created the presenter this
     * does nothing.
     */
    public final void refreshList() {
        if (listPresenter != null) {
            listPresenter.setPullEnabled(false);
            listPresenter.loadData();
        }
    }

    @Override
    public final void showLoading() {
        loadingStateView.restartLoading();
        listView.setVisibility(View.GONE);
    }

    @Override
    public final void showContent() {
        loadingStateView.hideView();
        listView.setVisibility(View.VISIBLE);
        hasLoaded = true;
    }

    @Override
    public final void checkNetwork() {
        if (RequestManager.getInstance().isNetworkAvailable(getActivity())) {
            loadingStateView.showNoData();
        } else {
            loadingStateView.showError();
        }
    }

    @Override
    public final void refreshStatus() {
        // With rows present the loading view is hidden; with none, checkNetwork shows no-data when
        // a network is available and the error view otherwise.
        if (adapter.getCount() > 0) {
            loadingStateView.hideView();
        } else {
            checkNetwork();
        }
        if (listView != null) {
            footView.reset();
        }
    }

    public final ListView getListView() {
        return listView;
    }

    @Override
    public final BaseListAdapter2 getAdapter() {
        return adapter;
    }

    @Override
    public final View getProgressBar() {
        return activity != null ? activity.getRefresh_progressbar() : tabFragment.getProgressBar();
    }

    @Override
    public final DragTopLayout getDragTopLayout() {
        return activity != null ? activity.getCommunity_content() : tabFragment.getDragTopLayout();
    }

    @Override
    public void onHttpResponse(HttpRequest r) {
        super.onHttpResponse(r);
        switch (r.getRequestId()) {
            case 10005:
                saveRecomentCirclesSuccess((HttpResponse) r.getResponse());
                break;
            default:
                break;
        }
    }

    /**
     * Expects a JSON body with an integer state; 1 sets the shared role to 2, which moves the
     * new-post button past its join branch, and notifies roleChangeListener, while any other value
     * only shows a toast.
     */
    public void saveRecomentCirclesSuccess(HttpResponse res) {
        if (res.getBody().get("state").getAsInt() == 1) {
            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT)
                    .show();
            GlobalCircleState.role = 2;
            if (roleChangeListener != null) {
                roleChangeListener.onCallback(null);
            }
        } else {
            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
        // Any failed request, whatever its id, only hides the loading view.
        loadingStateView.hideView();
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 20 adapter items the footer is row 20; if firstVisibleItem is 15 and
        // visibleItemCount is 6, lastVisibleIndex is 20, so stopping there while hasMore() is true
        // loads the next page.
        int itemsLastIndex = adapter.getCount();
        if (itemsLastIndex >= 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == itemsLastIndex && listPresenter.hasMore()) {
            if (!loadingMore) {
                if (listView != null) {
                    footView.setPadding(0, 0, 0, 0);
                    footView.showLoading();
                    footView.setVisibility(View.VISIBLE);
                }

                // Offline, loadingMore stays false, the footer shows the network hint for 1000 ms,
                // and the next idle scroll at the bottom tries again.
                if (RequestManager.getInstance().isNetworkAvailable(getActivity())) {
                    listPresenter.loadData();
                    loadingMore = true;
                } else {
                    String hint = getResources().getString(R.string.cricle_manage_networkerror);

                    if (listView != null) {
                        footView.showText(hint);
                        footView.setVisibility(View.VISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resetFootView();
                            }
                        }, 1000);
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean isAttached = ScrollUtils.isAttached(view);
        if (attachTopListener != null) {
            attachTopListener.onAttachChanged(isAttached);
        }

        // Example: rows 15 to 20 visible gives 15 + 6 - 1 = 20.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void clickRefresh() {
        // Paging state is reset and the current rows are dropped before the load, so the first
        // page fills an empty adapter.
        listPresenter.reset(true);
        adapter.clearItems();
        listPresenter.loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_new:
                // Request code 900 matches the case in onActivityResult, which reloads the list
                // after login.
                if (!NavigationUtils.isLoggedIn()) {
                    NavigationUtils.gotoLogin(getActivity(), 900);
                    return;
                }
                // The branches are checked in order: a non-member (role 0) always gets the join
                // dialog, even when talk is banned or posting is open.
                if (GlobalCircleState.role == 0) {
                    new AlertDialog.Builder(getActivity()).setMessage("您还不是该圈的成员，是否立即加入？").setCancelable(false)
                            .setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog,
                                                    final int id) {
                                    dialog.dismiss();
                                    // With useNavigation the circle screen is opened; otherwise a
                                    // subscribe request is sent whose response returns to
                                    // onHttpResponse under id 10005.
                                    if (GlobalCircleState.useNavigation) {
                                        NavigationUtils.openCircle(getActivity(), interestId);
                                    } else {
                                        SubscribeRequest request = new SubscribeRequest(10005, CommunityFragment.this);
                                        request.setParams(UserManager.getInstance().getToken(), interestId + "", "circlebar.subscribe.group");
                                        RequestManager.getInstance().addRequest(request);
                                    }
                                }
                            }).setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else if (GlobalCircleState.banTalk == 1) {
                    ToastHelper.show(getActivity(), "", Toast.LENGTH_SHORT);
                    ToastHelper.cancel();
                } else if ((GlobalCircleState.postedRight == 1) || (GlobalCircleState.postedRight == 2 && 1 == GlobalCircleState.role)) {
                    AppUtils.startPublish(getActivity(), null, interestId,
                            rawArg, keyword, 1, nickName);

                } else if ((GlobalCircleState.postedRight == 2 && 1 != GlobalCircleState.role) || (GlobalCircleState.postedRight != 1 && GlobalCircleState.postedRight != 2)) {
                    new ConfirmDialog(getContext(),
                            R.layout.ydy_circleonlyadmin_dialog, new Callback() {
                        @Override
                        public void onCallback(Object obj) {

                        }
                    }).show();
                }

                break;
        }
    }

    @Override
    public void loadDataMore(long page, String lable) {
        listPresenter.loadData();
    }

    /**
     * 设置禁止发言状态
     */
    public final void setBanTalk(int isBanTalk) {
        // listManager exists only after onActivityCreated, so a ban state passed before then is
        // dropped.
        if (listManager != null) {
            listManager.setCircleState(isBanTalk);
        }
    }

    public final void setAttachTopListener(OnAttachTopListener listener) {
        this.attachTopListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 900:
                // After the login started from the new-post button, the list reloads as a refresh
                // with pull disabled.
                if (listPresenter != null) {
                    listPresenter.setRefreshing(true);
                    listPresenter.setPullEnabled(false);
                    listPresenter.loadData();
                }
                break;
            case 1002:// 订阅请求返回的两种情况
                // Both extras default to false, so a result without them triggers no reload.
                if (data != null) {
                    boolean hasSubribe = data.getBooleanExtra(
                            "isSubscribeSuccess", false);
                    boolean hasLogin = data.getBooleanExtra("isLogin",
                            false);
                    if (hasSubribe || hasLogin) {
                        if (listPresenter != null) {
                            listPresenter.setRefreshing(true);
                            listPresenter.setPullEnabled(false);
                            listPresenter.loadData();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loading view is hidden only when it is still in its loading state.
        if(loadingStateView != null && loadingStateView.loading) {
            loadingStateView.hideView();
        }
    }
}
