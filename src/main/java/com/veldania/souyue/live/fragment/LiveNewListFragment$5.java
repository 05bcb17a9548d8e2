/*
 * Scroll listener that hides the go-live entry while the list scrolls up and shows it again on
 * scroll down. It looks the view up on the fragment each time and does nothing if the fragment has
 * no view.
 */
package com.veldania.souyue.live.fragment;

import android.view.View;

import com.veldania.souyue.live.R;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;

/**
 * 列表上滑时收起 "我想直播" 入口, 下滑时再显示 (只对显示着入口的类型 2 列表).
 */
final class LiveNewListFragment$5 implements PullToRefreshBase.OnScrollingListener {
    final LiveNewListFragment fragment;

    LiveNewListFragment$5( LiveNewListFragment liveNewListFragment )
    {
        this.fragment = liveNewListFragment;
    }

    @Override
    public final void onScrollingUp() {
        setWantVisible( View.INVISIBLE );
    }

    @Override
    public final void onScrollingDown() {
        setWantVisible( View.VISIBLE );
    }

    private void setWantVisible( int visibility ) {
        View root = fragment.getView();
        View want = root == null ? null : root.findViewById( R.id.live_want );
        // An entry that is GONE stays GONE, so lists that never show it are untouched; INVISIBLE
        // keeps its layout space, so the list does not jump.
        if (want != null && want.getVisibility() != View.GONE) {
            want.setVisibility( visibility );
        }
    }
}
