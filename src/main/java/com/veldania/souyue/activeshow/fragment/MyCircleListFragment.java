/*
 * Shows the user's joined circles in a swipe-to-delete list, with up to five randomly picked
 * unsubscribed recommended circles below it, and lets the user quit or subscribe. requestData
 * sends request 13121, and its response fills the two CircleListAdapter instances. The quit
 * (13015) and subscribe (13013) responses edit those adapters' item lists in place, write the
 * change to the local subscription store and toast. A local broadcast receiver keeps the same
 * lists in step with subscription changes made elsewhere. The blocking indicator during quit and
 * subscribe calls lives on the hosting MyCircleListActivity, so the fragment must be hosted there.
 */
package com.veldania.souyue.activeshow.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.activity.MyCircleListActivity;
import com.veldania.souyue.activeshow.module.MyCircleListBean;
import com.veldania.souyue.activeshow.module.ThreeLineDescItem;
import com.veldania.souyue.activeshow.view.CustomLoading;
import com.veldania.souyue.activeshow.view.EasyRefreshHeaderView;
import com.veldania.souyue.activeshow.view.NetworkErrorView;
import com.veldania.souyue.activeshow.view.NoDataView;
import com.veldania.souyue.activeshow.view.SwipedListScrollView;
import com.veldania.souyue.utils.ListUtils;
import com.veldania.souyue.circle.view.LinearLayoutForListView;
import com.veldania.souyue.common.utils.CommonPrefs;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.UserManager;

import circlelist.CircleListAdapter;

import requestapi.HttpRequestSender;

import request.SubscribeRequest;
import request.CircleQuitRequest;

import http.HttpRequest;

import subscription.LocalSubscriptionStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MyCircleListFragment extends MyCircleBaseFragment implements EasyRefreshLayout.b_2,
        View.OnClickListener, CircleListAdapter.SubActionListener {
    public static String TAG = MyCircleListFragment.class.getSimpleName();
    private EasyRefreshLayout refreshLayout;
    CircleListAdapter myInterestAdapter;
    CircleListAdapter recommendAdapter;
    CustomLoading loadingView;
    private NoDataView noDataView;
    private NetworkErrorView networkErrorView;
    private View.OnClickListener retryClickListener;
    private FrameLayout container;
    private SwipedListScrollView listView;
    /**
     * Full recommendation list from the last 13121 response; pickRecommendCircles and the random
     * change button both draw from it, so it must be set before either runs.
     */
    private List<MyCircleListBean.RecommendInterestListBean> recommendInterestList;
    private View enterCircleTitle;
    private LinearLayoutForListView recommendContainer;
    private View youMayInterestedView;
    private View subMoreView;
    private View randomChangeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_circle_list_frag, null);
        // The layout root must be a FrameLayout because the no-data and network-error views are
        // added to and removed from it directly.
        this.container = (FrameLayout) view;
        refreshLayout = (EasyRefreshLayout) view.findViewById(R.id.refresh_container);
        refreshLayout.a(this);
        refreshLayout.a(new EasyRefreshHeaderView(getContext()));
        loadingView = (CustomLoading) view.findViewById(R.id.big_loading);
        enterCircleTitle = view.findViewById(R.id.enter_circle_title);
        recommendContainer = (LinearLayoutForListView) view.findViewById(R.id.recommend_circle_container);
        youMayInterestedView = view.findViewById(R.id.you_may_interested);
        randomChangeView = view.findViewById(R.id.random_change);
        subMoreView = view.findViewById(R.id.sub_more_circle);
        randomChangeView.setOnClickListener(this);
        subMoreView.setOnClickListener(this);

        listView = (SwipedListScrollView) view.findViewById(R.id.com_list_view);
        listView.setLoadMoreListener(new SwipedListScrollView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posted to the view so the call runs on a later pass of the UI thread rather than
                // inside the list's scroll callback.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.a();
                    }
                });
            }
        });
        listView.setOnItemDeleteListener(new SwipedListScrollView.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // 从我的圈子中退出
                MyCircleListBean.RecommendInterestListBean circle =
                        (MyCircleListBean.RecommendInterestListBean) myInterestAdapter.getItems().get(position);
                // True marks this as a quit from the user's own list, so the 13015 response
                // removes the row instead of clearing a recommended row's flag.
                sendSubscribeRequest(circle.getSrpId(), true);
            }
        });

        listView.setOnItemClickListener(new SwipedListScrollView.ItemClickListener() {

            @Override
            public boolean onItemLongClick(View v, int position) {
                return true;
            }

            @Override
            public void onItemClick(View v, int position) {
            }
        });

        recommendContainer.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, ThreeLineDescItem desc) {
            }
        });


        networkErrorView = new NetworkErrorView(getActivity());
        noDataView = new NoDataView(getActivity());
        // Shared by both status views: a tap clears them, shows the big loading view and asks the
        // server again.
        retryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCircleListFragment.this.removeStatusViews();
                loadingView.setVisibility(View.VISIBLE);
                requestData();
            }
        };
        networkErrorView.setOnClickListener(retryClickListener);
        noDataView.setOnClickListener(retryClickListener);

        return view;
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        super.onHttpResponse(request);
        // Response to the quit request sent by sendSubscribeRequest.
        if (request.getRequestId() == 13015) {
            Intent intentGotoBall = new Intent();
            intentGotoBall.setAction("refresh_ball_from_cache");
            broadcaster.sendBroadcast(intentGotoBall);
            // The user id must be numeric or parseLong throws; the value 1 is stored under the
            // refresh-time key for that user.
            CommonPrefs.getInstance().putLong(Long.parseLong(UserManager.getInstance().getUserId()),
                    "community_last_refresh_time", 1L);
            // Hidden before the result is checked, so the activity indicator clears on both
            // success and failure.
            hideActivityLoading();
            HttpResponse response = (HttpResponse) request.getResponse();
            JsonObject jsonObject = response.getBody();
            // 没有result或result为200时视为成功
            if (!jsonObject.has("result") || jsonObject.get("result").getAsInt() == 200) {
                String srpId = (String) request.getParam("srpid");
                // The type flag comes from sendSubscribeRequest: true for a swipe-delete in the
                // user's list, false for an unsubscribe tap on a recommended row.
                boolean isCanceled = (boolean) request.getParam("type");
                if (isCanceled) {
                    // Removal goes through the iterator so the adapter's list can shrink mid-loop;
                    // the break means only the first entry with that srpId is affected.
                    for (Iterator<ThreeLineDescItem> it = myInterestAdapter.getItems().iterator(); it.hasNext(); ) {
                        MyCircleListBean.RecommendInterestListBean item = (MyCircleListBean.RecommendInterestListBean) it
                                .next();
                        if (srpId.equals(item.getSrpId())) {
                            it.remove();
                            myInterestAdapter.notifyDataSetChanged();
                            saveSubscribeState(false, item);
                            break;
                        }
                    }
                } else {
                    // Recommended rows stay visible; only their subscribed flag is cleared, so the
                    // row's button shows the unsubscribed state again.
                    for (Iterator<ThreeLineDescItem> it = recommendAdapter.getItems().iterator(); it.hasNext(); ) {
                        MyCircleListBean.RecommendInterestListBean item = (MyCircleListBean.RecommendInterestListBean) it
                                .next();
                        if (srpId.equals(item.getSrpId())) {
                            item.setHasSub(false);
                            recommendAdapter.notifyDataSetChanged();
                            saveSubscribeState(false, item);
                            break;
                        }
                    }
                }
            } else {
                ToastHelper.makeText(getContext(), "退出圈子失败", 0);
                ToastHelper.show();
            }
        } else if (request.getRequestId() == 13121) {
            // Response to requestData, used for both the first load and pull-to-refresh.
            MyCircleListBean response = (MyCircleListBean) request.getResponse();
            List<MyCircleListBean.RecommendInterestListBean> myInterestList = response.getMyInterestList();
            // 暂存数据，用于换一换功能
            recommendInterestList = response.getRecommendInterestList();

            loadingView.setVisibility(View.GONE);
            // When both lists are empty the no-data view is shown; it is removed first because
            // adding a view that already has a parent throws.
            if (ListUtils.isEmpty(myInterestList) && ListUtils.isEmpty(recommendInterestList)) {
                if (noDataView.getParent() != null) {
                    container.removeView(noDataView);
                }
                container.addView(noDataView);
            } else {
                removeStatusViews();
                // The counts are read before setItems below, so they describe the previous load:
                // zero on the first load, non-zero on a refresh, which is when refreshLayout.a()
                // is called.
                if (myInterestAdapter.getCount() == 0 && recommendAdapter.getCount() == 0) {// 数据为空
                    loadingView.setVisibility(View.GONE);
                } else refreshLayout.a();

                // 我的圈子列表
                if (!ListUtils.isEmpty(myInterestList)) {
                    myInterestAdapter.setItems(myInterestList);
                    listView.setAdapter(myInterestAdapter);
                    enterCircleTitle.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    enterCircleTitle.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                // 搜圈系统推荐的列表
                List<MyCircleListBean.RecommendInterestListBean> addedList = pickRecommendCircles();
                if (!ListUtils.isEmpty(addedList)) {
                    recommendAdapter.setItems(addedList);
                    recommendContainer.setAdapter(recommendAdapter);
                    youMayInterestedView.setVisibility(View.VISIBLE);
                    recommendContainer.setVisibility(View.VISIBLE);
                } else {
                    youMayInterestedView.setVisibility(View.GONE);
                    recommendContainer.setVisibility(View.GONE);
                }
            }
        } else if (request.getRequestId() == 13013) {
            // Subscribe response; the broadcast and preference write are the same as in the quit
            // path, but the body is not checked, so any response counts as success.
            Intent intentGotoBall = new Intent();
            intentGotoBall.setAction("refresh_ball_from_cache");
            broadcaster.sendBroadcast(intentGotoBall);
            CommonPrefs.getInstance().putLong(Long.parseLong(UserManager.getInstance().getUserId()),
                    "community_last_refresh_time", 1L);

            hideActivityLoading();
            // update data
            String srpId = (String) request.getParam("srpid");
            // Only the recommendation list is searched, because subscribing is started from
            // recommended rows in onSubClick.
            for (Iterator<ThreeLineDescItem> it = recommendAdapter.getItems().iterator(); it.hasNext(); ) {
                MyCircleListBean.RecommendInterestListBean item = (MyCircleListBean.RecommendInterestListBean) it
                        .next();
                if (srpId.equals(item.getSrpId())) {
                    item.setHasSub(true);
                    recommendAdapter.notifyDataSetChanged();
                    saveSubscribeState(true, item);
                    break;
                }
            }
        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView.setVisibility(View.VISIBLE);
        requestData();
        myInterestAdapter = new CircleListAdapter(getContext(), null);
        recommendAdapter = new CircleListAdapter(getContext(), null);
        // Only the recommendation adapter gets the listener, so subscribe buttons on recommended
        // rows route to onSubClick.
        recommendAdapter.setSubActionListener(this);

        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // If the view is created again while the fragment lives, the old receiver is dropped first
        // so only one registration is active.
        if (subStatusReceiver != null) {
            localBroadcastManager.unregisterReceiver(subStatusReceiver);
        }
        subStatusReceiver = new SubStatusReceiver(this);
        localBroadcastManager.registerReceiver(subStatusReceiver, new IntentFilter(
                "com.veldania.souyue.sub.status"));
    }

    private LocalBroadcastManager localBroadcastManager;
    private SubStatusReceiver subStatusReceiver;


    /**
     * Applies subscription status broadcasts to the fragment's two adapters, so rows follow
     * subscribe and quit actions made outside this screen.
     */
    private static final class SubStatusReceiver extends BroadcastReceiver {
        private final MyCircleListFragment fragment;

        public SubStatusReceiver(MyCircleListFragment myCircleListFragment) {
            this.fragment = myCircleListFragment;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Result codes: -1 (missing extra) is ignored, 0 removes the circle, 1 marks it
            // subscribed, and any other value marks a recommended row unsubscribed.
            final int result = intent.getIntExtra("result", -1);
            String srp_id = intent.getStringExtra("srp_id");
            if (result == -1) {
                return;
            }
            // For example, result 0 for a circle in the user's list removes that row and returns;
            // if the circle is only in the recommendation list, control falls through and its flag
            // is cleared.
            if (result == 0) {
                Iterator<ThreeLineDescItem> iterator = fragment.myInterestAdapter.getItems().iterator();
                while (iterator.hasNext()) {
                    MyCircleListBean.RecommendInterestListBean next = (MyCircleListBean.RecommendInterestListBean) iterator.next();
                    if (srp_id.equals(next.getSrpId())) {
                        iterator.remove();
                        fragment.myInterestAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                // 我的圈子中没有时，继续更新推荐列表
            }

            Iterator<ThreeLineDescItem> iterator = fragment.recommendAdapter.getItems().iterator();
            while (iterator.hasNext()) {
                MyCircleListBean.RecommendInterestListBean next = (MyCircleListBean.RecommendInterestListBean) iterator.next();
                if (srp_id.equals(next.getSrpId())) {
                    // Sets the flag only for result 1, so result 0 and any other value both clear
                    // it.
                    next.setHasSub(result == 1);
                    fragment.recommendAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }


    /**
     * Keeps only unsubscribed recommendations, shuffles them and caps the list at five. With 8
     * unsubscribed out of 12, five random ones come back; with 3, all 3 come back in random order;
     * if all are subscribed, the result is empty and the section is hidden.
     */
    private List<MyCircleListBean.RecommendInterestListBean> pickRecommendCircles() {
        // 选5未订阅圈子
        List<MyCircleListBean.RecommendInterestListBean> addedList = new ArrayList<>();
        for (MyCircleListBean.RecommendInterestListBean bean : recommendInterestList) {
            if (!bean.hasSub()) addedList.add(bean);
        }
        Collections.shuffle(addedList);
        if (addedList.size() > 5) {
            // subList gives a view of the first five entries of the shuffled list.
            addedList = addedList.subList(0, 5);
        }
        return addedList;
    }

    /**
     * Writes the change to the local subscription table, raises the shared "update" flag and
     * toasts, for both add (true) and remove (false).
     */
    private void saveSubscribeState(boolean add, MyCircleListBean.RecommendInterestListBean data) {
        LocalSubscriptionStore suberDaoImp = new LocalSubscriptionStore();
        // 保存到本地订阅表
        String sub_tips = "";
        if (add) {
            SuberedItemInfo item = new SuberedItemInfo();
            item.setCategory(data.getCategory());
            item.setTitle(data.getTitle());
            item.setKeyword(data.getKeyword());
            item.setSrpId(data.getSrpId());
            item.setImage(data.getLogo());
            suberDaoImp.add(item);
            sub_tips = getResources().getString(R.string.subscribe__success);
        } else {
            // Removal only needs the srpId; the other fields are left unset.
            SuberedItemInfo item = new SuberedItemInfo();
            item.setSrpId(data.getSrpId());
            suberDaoImp.removeItem(item);
            sub_tips = getResources().getString(R.string.subscibe_cancel_success);
        }

        // Set to true on every add and removal, never cleared here.
        SharedPrefs.getInstance().putBoolean("update", true);
        ToastHelper.makeText(getContext(), sub_tips, 0);
        ToastHelper.show();
    }


    /**
     * Detaches whichever status views are currently attached to the root container; both may be
     * absent.
     */
    final void removeStatusViews() {
        if (noDataView.getParent() != null) {
            container.removeView(noDataView);
        }
        if (networkErrorView.getParent() != null) {
            container.removeView(networkErrorView);
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
        super.onHttpError(request);
        loadingView.setVisibility(View.GONE);
        // A failed first load with both adapters empty shows the network error view; otherwise the
        // current lists stay on screen and only a toast appears.
        if (request.getRequestId() == 13121) {
            if (myInterestAdapter.getCount() == 0 && recommendAdapter.getCount() == 0) {
                if (networkErrorView.getParent() != null) {
                    container.removeView(networkErrorView);
                }
                container.addView(networkErrorView);
            } else {
                refreshLayout.a();
                Toast.makeText(getContext(), "请求出错", Toast.LENGTH_SHORT).show();
            }
        } else if (request.getRequestId() == 13015) {
            // Quit and subscribe failures only clear the activity indicator and show no message.
            hideActivityLoading();
        } else if (request.getRequestId() == 13013) {
            hideActivityLoading();
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefreshing() {
        requestData();
    }

    private void requestData() {
        // 获取我的圈子
        String userId = UserManager.getInstance().getUserId();
        // The current user id is the only argument; the response returns to onHttpResponse or
        // onHttpError on this fragment.
        HttpRequestSender.send(13121, MyCircleListFragment.this, userId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reshuffles the cached recommendations without a network call, so a different five
            // may appear.
            case R.id.random_change:
                List<MyCircleListBean.RecommendInterestListBean> list = pickRecommendCircles();
                recommendAdapter.setItems(list);
                recommendContainer.setAdapter(recommendAdapter);
                break;
            case R.id.sub_more_circle:
                ((MyCircleListActivity) getActivity()).changeToCircle();
                break;
        }
    }

    @Override
    public void onSubClick(ThreeLineDescItem item) {
        MyCircleListBean.RecommendInterestListBean bean = (MyCircleListBean.RecommendInterestListBean) item;
        // A subscribed row sends the quit request with type false; an unsubscribed row sends
        // subscribe request 13013, keyed by interest id.
        if (item.hasSub()) { // 取消
            String srpId = bean.getSrpId();
            sendSubscribeRequest(srpId, false);
        } else { // 订阅
            long interestId = bean.getInterestId();
            String srpId = bean.getSrpId();
            SubscribeRequest subscribeRequest = new SubscribeRequest(13013, MyCircleListFragment.this);
            subscribeRequest.setParams(UserManager.getInstance().getToken(), String.valueOf(interestId),
                    "other.subscribe.menu");
            // The srpid is kept on the request so the 13013 response can find the matching row.
            subscribeRequest.putParam("srpid", srpId);
            httpManager.addRequest(subscribeRequest);
            showActivityLoading();
        }
    }

    /**
     * Sends quit request 13015. The srpid and type parameters are read back in onHttpResponse to
     * choose which list to edit.
     */
    private void sendSubscribeRequest(String srpId, boolean type) {
        CircleQuitRequest request = new CircleQuitRequest(13015, this);
        request.setParams(srpId, UserManager.getInstance().getToken(), "other.subscribe.menu");
        request.putParam("srpid", srpId);
        request.putParam("type", type);
        httpManager.addRequest(request);
        showActivityLoading();

    }

    private void showActivityLoading() {
        // getActivity returns null once the fragment is detached, so the indicator is only toggled
        // while attached.
        MyCircleListActivity activity = (MyCircleListActivity) getActivity();
        if (activity != null) activity.setLoading(true);
    }

    private void hideActivityLoading() {
        MyCircleListActivity activity = (MyCircleListActivity) getActivity();
        if (activity != null) activity.setLoading(false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        localBroadcastManager.unregisterReceiver(subStatusReceiver);
    }
}
