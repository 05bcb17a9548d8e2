/*
 * Lists a user's past live reviews, with pull-to-refresh and paging on scroll. The user id comes
 * from the UID extra, or from MySelfInfo when that extra is absent. ReviewLoader supplies the
 * adapter and sends requests: 10017 for the first page and 10018 with getLastId for the next one.
 * freshComplite, loadMoreComplite, showNoData and showNetError are public for reporting results to
 * the list and the loading view. canLoadMore blocks further page requests until a completion
 * method resets it.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.utils.SxbLog;
import com.veldania.souyue.live.utils.DrawableUtils;
import com.veldania.souyue.live.views.LoadingView;
import com.veldania.souyue.live.views.pulltorefresh.CFootView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import support.ReviewLoader;
import support.UserInfoProvider;

public class LiveReviewActivity  extends RightSwipeActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LoadingView.LoadingListener {
    private static final String TAG = LiveReviewActivity.class.getName();
    private TextView titleText;
    /**
     * Extra key built from the class name followed by "uid".
     */
    public static final String UID = TAG + "uid";
    Context context;
    private ImageButton backButton;
    PullToRefreshListView refreshList;
    LoadingView loadingView;
    long userId;
    private CFootView footView;
    /**
     * One past the index of the last visible row, updated in onScroll.
     */
    private int lastVisibleIndex = 0;
    public static final int FOOT_STATE_LOADING = 0;
    public static final int FOOT_STATE_DONE = 1;
    public static final int FOOT_STATE_ERROR = 2;
    private int footState;
    /**
     * False while a next-page request is pending; freshComplite and loadMoreComplite set it back
     * to true.
     */
    boolean canLoadMore = true;
    ReviewLoader reviewLoader;

    public static void invoke(Context activity) {
        Intent intent = new Intent(activity, LiveReviewActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, which startActivity
        // requires from such contexts.
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    public static void invoke(Context activity, long userId) {
        Intent intent = new Intent(activity, LiveReviewActivity.class);
        intent.putExtra(UID, userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_review);
        setSwipeEnabled(true);
        context = this;
        backButton = (ImageButton) findViewById(R.id.goBack);
        titleText = (TextView) findViewById(R.id.tv_live_review);
        titleText.setTextColor(DrawableUtils.getTitleColor(this));
        refreshList = (PullToRefreshListView) findViewById(R.id.live_review_list);
        footView = new CFootView(context);
        footView.init();
        loadingView = new LoadingView(this, findViewById(R.id.ll_data_loading));
        findViewById(R.id.goBack).setOnClickListener(this);
        // The MySelfInfo id is parsed only when the extra is absent.
        userId = getIntent().hasExtra(UID) ? getIntent().getLongExtra(UID, 0)
                : Long.parseLong(MySelfInfo.getInstance().getId());
        DrawableUtils.setImageButtonSelector(this, backButton, R.drawable.imgbtn_goback_normal,
                R.drawable.imgbtn_goback_selected);
        ((RelativeLayout) findViewById(R.id.topview)).setBackgroundColor(Color
                .parseColor(getString(R.string.titlebar_bg_color)));
        refreshList.setOnItemClickListener(this);
        // Pull-to-refresh reloads the first page with the same request as the initial load.
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                requestReviews();
            }

        });
        refreshList.setOnScrollListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both ids go through Long.parseLong, which throws NumberFormatException on a null or
        // non-numeric string. A match selects the own-list title.
        if (Long.parseLong(UserInfoProvider.getUserId()) == userId)
            titleText.setText(R.string.list_review_title);
        else
            titleText.setText(R.string.live_review_title);
        reviewLoader = new ReviewLoader(this);
        refreshList.setAdapter(reviewLoader.getAdapter());
        // The full-screen loading view stays until freshComplite or loadMoreComplite hides it, and
        // its retry action calls clickRefresh.
        loadingView.showLoading();
        loadingView.setLoadingListener(this);
        requestReviews();
    }

    public long getReviewUserId() {
        return userId;
    }

    private void requestReviews() {
        // Request 10017 with no last id asks for the first page; the user id is sent as a string.
        reviewLoader.request(10017, userId + "", null);
    }

    public void freshComplite() {
        refreshList.onRefreshComplete();
        loadingView.hideLoading();
        canLoadMore = true;
    }

    public void showNoData() {
        loadingView.showNoData();
    }

    public void loadMoreComplite() {
        // Removes the footer spinner if one is attached and re-enables paging.
        footState = FOOT_STATE_DONE;
        if (refreshList != null) {
            ListView listView = (ListView) refreshList.getRefreshableView();
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footView);
            }
        }
        canLoadMore = true;
        loadingView.hideLoading();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (reviewLoader.getAdapter() == null)
            return;
        // Despite its name this holds the item count. For example, first visible row 3 with 7 rows
        // visible gives lastVisibleIndex 10, which reaches a count of 10, so an idle scroll starts
        // the next page.
        int itemsLastIndex = reviewLoader.getAdapter().getCount(); // 数据集最后一项的索引
        if (itemsLastIndex < 0)
            return;
        if (scrollState == SCROLL_STATE_IDLE
                && lastVisibleIndex >= itemsLastIndex && canLoadMore) {
            // The flag is cleared first so later idle events send no second request before a
            // completion method runs.
            canLoadMore = false;
            footState = LiveReviewActivity.FOOT_STATE_LOADING;
            ListView listView = (ListView) refreshList.getRefreshableView();
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footView);
            }
            if (refreshList != null) {
                footView.showLoading();
                footView.setVisibility(View.VISIBLE);
                listView = (ListView) refreshList.getRefreshableView();
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footView);
                }
            }
            // Request 10018 with getLastId asks for the page that follows the last loaded item.
            reviewLoader.request(10018,
                    userId + "", reviewLoader.getLastId());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount;

    }

    public void showNetError() {
        loadingView.showNetError();
    }

    @Override
    public void clickRefresh() {
        // The loading view's retry repeats the first-page request.
        requestReviews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        SxbLog.debug(TAG, "onItemClick ");
        // The list position is shifted down by one before going to the loader, so position 1 opens
        // item 0.
        reviewLoader.openItem(position - 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goBack)
            finish();
    }
}
