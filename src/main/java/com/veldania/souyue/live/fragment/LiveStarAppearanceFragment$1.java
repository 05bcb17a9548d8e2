/*
 * Handles both pull directions of the star appearance grid. With the adapter set, each direction
 * first checks the network. Offline it shows a toast and ends the refresh animation; online it
 * asks the fragment's loader for request 1008 on pull-down or 10010 on pull-up. With no adapter
 * neither direction does anything.
 */
package com.veldania.souyue.live.fragment;

import android.widget.GridView;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;

import http.NetManager;

final class LiveStarAppearanceFragment$1 implements PullToRefreshBase.OnRefreshListener2<GridView> {
    final LiveStarAppearanceFragment fragment;

    LiveStarAppearanceFragment$1(LiveStarAppearanceFragment liveStarAppearanceFragment) {
        this.fragment = liveStarAppearanceFragment;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        if (fragment.adapter != null)
        {
            MainApplication app =  MainApplication.getInstance();
            if (!NetManager.getInstance().isNetworkAvailable( app ))
            {
                ToastHelper.makeText( app, R.string.cricle_manage_networkerror, 0 );
                ToastHelper.show();
                // Without this the pulled header would keep spinning, because no load runs and
                // nothing else ends the refresh.
                refreshView.onRefreshComplete();
                return;
            }
            fragment.loader.loadData( 1008 );
        }
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        if (fragment.adapter != null)
        {
            MainApplication app = MainApplication.getInstance();
            if (!NetManager.getInstance().isNetworkAvailable( app ))
            {
                ToastHelper.makeText( app, R.string.cricle_manage_networkerror, 0 );
                ToastHelper.show();
                refreshView.onRefreshComplete();
                return;
            }
            // The pull-up path sends request code 10010 to the same loader.
            fragment.loader.loadData( 10010 );
        }
    }
}
