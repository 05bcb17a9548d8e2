/*
 * Shows a pull-to-refresh list for the relation type in relationType, with FanceListLoader owning
 * the adapter and fetching pages. The first page is requested with code 10011 and start id "0" on
 * creation, on pull-to-refresh and on retry from the loading view. Reaching the end of the list
 * while idle requests the next page with code 10012, starting after the loader's last id.
 * canLoadMore blocks repeated next-page requests until onRefreshComplete or resetList sets it
 * again.
 */
package com.veldania.souyue.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.BaseFragment;
import com.veldania.souyue.live.views.LoadingView;
import com.veldania.souyue.live.views.pulltorefresh.CFootView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import support.FanceListLoader;

public class LiveFanceFragment extends BaseFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, LoadingView.LoadingListener {
    PullToRefreshListView listView;
    FanceListLoader fanceLoader;
    Context context;
    protected LoadingView loadingView;
    private CFootView footView;

    private TextView noDataText;

    private int pageMode;
    /**
     * Passed to the private constructor by newInstance and also stored in the arguments, so an
     * instance recreated through the public constructor gets it back in onCreateView.
     */
    int relationType;

    /**
     * First visible position plus visible count, updated on every scroll and compared with the
     * adapter count to detect the end of the list.
     */
    private int lastVisibleIndex = 0;
    /**
     * Cleared when a next-page request starts, so further idle scrolls don't repeat it.
     */
    private boolean canLoadMore = true;

    public static LiveFanceFragment newInstance(int type){
        LiveFanceFragment fragment = new LiveFanceFragment(type);
        Bundle args = new Bundle();
        args.putInt("relationType", type);
        fragment.setArguments(args);
        return fragment;
    }

    private LiveFanceFragment(int type){
        this.relationType = type;
    }

    public LiveFanceFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        context = getActivity();
        if (getArguments() != null) {
            relationType = getArguments().getInt("relationType", relationType);
        }
        View view = View.inflate(context, R.layout.fragment_live_fance, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.live_fance_list);
        footView = new CFootView(context);
        footView.init();
        loadingView = new LoadingView(getActivity(), view.findViewById(R.id.ll_data_loading));
        noDataText = (TextView) view.findViewById(R.id.live_show_nodata);
        listView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(int id) {
                loadData();
            }
        });
        listView.setOnScrollListener((AbsListView.OnScrollListener) this);
        // The loader receives this fragment and supplies the adapter, so it must exist before
        // setAdapter.
        fanceLoader = new FanceListLoader(context, this);
        listView.setAdapter(fanceLoader.getAdapter());
        loadingView.showLoading();
        loadingView.setLoadingListener(this);
        loadData();
        return view;
    }

    private void loadData(){
        fanceLoader.loadList(10011, "0", relationType);
    }

    public final void onRefreshComplete() {
        listView.onRefreshComplete();
        loadingView.hideLoading();
        // Reopens paging once a load has finished.
        canLoadMore = true;
    }

    public final void showLoading() {
        loadingView.showLoading();
    }

    public final void resetList() {
        // Removes the paging footer, hides the loading view and reopens paging.
        pageMode = 1;
        if (listView != null) {
            if (((ListView) listView.getRefreshableView()).getFooterViewsCount() > 0) {
                ((ListView) listView.getRefreshableView()).removeFooterView(footView);
            }
        }
        this.loadingView.hideLoading();
        canLoadMore = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(fanceLoader.getAdapter() != null){
            int itemsLastIndex = fanceLoader.getAdapter().getCount();
            if (itemsLastIndex < 0) {
                return;
            }
            // For example, a first visible position of 5 with 6 visible gives lastVisibleIndex 11;
            // with an adapter count of 11, an idle scroll requests the next page.
            if ((scrollState == SCROLL_STATE_IDLE) && (lastVisibleIndex >= itemsLastIndex) && canLoadMore) {
                String lastItemId = fanceLoader.getLastId();
                canLoadMore = false;
                pageMode = 0;
                // The footer is added before the null check and, inside it, again only if still
                // absent, so it is added at most once.
                if (((ListView) listView.getRefreshableView()).getFooterViewsCount() == 0) {
                    ((ListView) listView.getRefreshableView()).addFooterView(footView);
                }
                if (this.listView != null) {
                    this.footView.showLoading();
                    this.footView.setVisibility(View.VISIBLE);
                    if (((ListView) this.listView.getRefreshableView()).getFooterViewsCount() == 0) {
                        ((ListView) this.listView.getRefreshableView()).addFooterView(footView);
                    }
                }
                fanceLoader.loadList(10012, lastItemId, relationType);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

    public final void hideLoading() {
        this.loadingView.hideLoading();
    }

    @Override
    public void clickRefresh() {
        loadData();
    }
}
