/*
 * Pull-to-refresh listener that hands every pull straight to the fragment's loadPage with a fixed
 * request code; it keeps no state of its own.
 */
package com.veldania.souyue.live.fragment;

import android.widget.ListView;

import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;

/**
 * 下拉刷新: 重新请求第一页.
 */
final class LiveNewListFragment$4 implements PullToRefreshBase.OnRefreshListener<ListView> {
    final LiveNewListFragment fragment;

    LiveNewListFragment$4( LiveNewListFragment liveNewListFragment )
    {
        this.fragment = liveNewListFragment;
    }

    @Override
    public final void onRefresh( PullToRefreshBase<ListView> refreshView ) {
        fragment.loadPage( 1008 );
    }
}
