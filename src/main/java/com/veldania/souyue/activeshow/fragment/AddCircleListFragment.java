/*
 * Shows a list of interest categories fetched with request 13122, and overlays a loading view, a
 * network-error view and a no-data view on a FrameLayout root. onCreateView wires the views and a
 * shared retry listener, onViewCreated builds the adapter and sends the first request, and
 * onHttpResponse or onHttpError decides which status view to show. The adapter's item count tells
 * the first load from a later refresh: while it is zero the big loading view is dismissed,
 * otherwise the refresh layout's a() is called. Tapping a row opens the child-list screen for that
 * category.
 */
package com.veldania.souyue.activeshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ajguan.library.EasyRefreshLayout;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.activity.CircleChildListActivity;
import com.veldania.souyue.activeshow.module.AddCircleListBean;
import com.veldania.souyue.activeshow.view.EasyRefreshHeaderView;
import com.veldania.souyue.activeshow.view.NetworkErrorView;
import com.veldania.souyue.activeshow.view.NoDataView;
import com.veldania.souyue.utils.ListUtils;

import circlelist.CircleListAdapter;

import circlerequest.CircleRequest;

import http.HttpRequest;

import java.util.List;

public class AddCircleListFragment extends MyCircleBaseFragment implements AdapterView.OnItemClickListener,
        EasyRefreshLayout.b_2 {

    public static String TAG = "MyCircleListFragment";

    private EasyRefreshLayout refreshLayout;

    private ListView listView;

    CircleListAdapter adapter;

    private FrameLayout rootContainer;

    private View loadingView;

    private NetworkErrorView networkErrorView;

    private NoDataView noDataView;

    private View.OnClickListener retryListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.add_circle_layout, null);
        rootContainer = (FrameLayout) contentView.findViewById(R.id.container_root);
        listView = (ListView) contentView.findViewById(R.id.com_list_view);
        refreshLayout = (EasyRefreshLayout) contentView.findViewById(R.id.refresh_container);

        refreshLayout.a(true);
        refreshLayout.a(this);
        refreshLayout.a(new EasyRefreshHeaderView(getContext()));

        loadingView = contentView.findViewById(R.id.big_loading);
        networkErrorView = new NetworkErrorView(getActivity());
        noDataView = new NoDataView(getActivity());
        // One listener serves both status views, so tapping either the error view or the no-data
        // view runs requestCategories again, which removes them and shows the loading view.
        retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCategories();
            }
        };
        networkErrorView.setOnClickListener(retryListener);
        noDataView.setOnClickListener(retryListener);

        listView.setOnItemClickListener(this);
        contentView.findViewById(R.id.self_create_titlebar).setVisibility(View.GONE);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts empty and its count stays zero until a non-empty response arrives;
        // both response handlers use that zero count to tell an initial load from a refresh.
        adapter = new CircleListAdapter(getContext(), null);
        requestCategories();
    }

    /**
     * Status views are cleared before the loading view is shown so only one state is visible; the
     * answer comes back in onHttpResponse or onHttpError under request id 13122.
     */
    final void requestCategories() {
        removeStatusViews();
        loadingView.setVisibility(View.VISIBLE);
        CircleRequest.request(13122, this);
    }


    /**
     * Each status view is removed only when it is attached, because both are created in code and
     * are not always in the container.
     */
    private void removeStatusViews(){
        if (noDataView.getParent() != null) {
            rootContainer.removeView(noDataView);
        }
        if (networkErrorView.getParent() != null) {
            rootContainer.removeView(networkErrorView);
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Sends the same category request again without showing the loading view; the result goes
     * through the 13122 branch, where a non-zero adapter count leads to refreshLayout.a().
     */
    @Override
    public void onRefreshing() {
        CircleRequest.request(13122, this);
    }

    @Override
    public void onHttpResponse(HttpRequest httpRequest) {
        super.onHttpResponse(httpRequest);
        switch (httpRequest.getRequestId()) {
            case 13122:
                AddCircleListBean bean = (AddCircleListBean) httpRequest.getResponse();
                final List<AddCircleListBean.InterestCategoryListBean> items = bean.getInterestCategoryList();

                // Example: on the first load the count is 0, so the big loading view is hidden;
                // once setItems has given the adapter, say, 8 items, a later response takes the
                // a() branch instead.
                if(adapter.getCount() == 0){
                    loadingView.setVisibility(View.GONE);
                }else{
                    refreshLayout.a();
                }

                if(ListUtils.isEmpty(items)){
                    // The view is detached before it is added again because addView throws
                    // IllegalStateException for a view that already has a parent, which would
                    // happen on a second empty response.
                    if( noDataView.getParent() != null){
                        rootContainer.removeView(noDataView);
                    }
                    loadingView.setVisibility(View.GONE);

                    rootContainer.addView(noDataView);
                }else{
                    // Non-empty data removes both status views, replaces the adapter items and
                    // attaches the adapter to the list.
                    removeStatusViews();
                    adapter.setItems(items);
                    listView.setAdapter(adapter);
                }

                break;
        }
    }

    @Override
    public void onHttpError(HttpRequest httpRequest) {
        super.onHttpError(httpRequest);
        switch (httpRequest.getRequestId()) {
            case 13122:
                // An error with no rows shown swaps in the error view using the same
                // remove-then-add pattern; when rows exist, the current list stays and only a() is
                // called.
                if(adapter.getCount() == 0){
                    if( networkErrorView.getParent() != null){
                        rootContainer.removeView(networkErrorView);
                    }
                    loadingView.setVisibility(View.GONE);
                    rootContainer.addView(networkErrorView);
                }else{
                    refreshLayout.a();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddCircleListBean.InterestCategoryListBean item = (AddCircleListBean.InterestCategoryListBean) adapter.getItemAt(position);
        // The row position is used directly as the adapter index, and the numeric category id is
        // turned into a String by concatenation before it is passed on.
        CircleChildListActivity.invoke(getContext(), item.getCategoryId() + "", item.getName());
    }

}
