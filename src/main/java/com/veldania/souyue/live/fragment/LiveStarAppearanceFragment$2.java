/*
 * Retry listener that sends each tap on the failure page straight to the fragment's loader with a
 * fixed request code; loader must be non-null by then.
 */
package com.veldania.souyue.live.fragment;

import com.veldania.souyue.ui.LoadingStateView;

/**
 * 加载失败页的重试: 重新请求第一页.
 */
final class LiveStarAppearanceFragment$2 implements LoadingStateView.RefreshListener {
    final LiveStarAppearanceFragment fragment;

    LiveStarAppearanceFragment$2(LiveStarAppearanceFragment liveStarAppearanceFragment) {
        this.fragment = liveStarAppearanceFragment;
    }

    @Override
    public final void clickRefresh() {
        fragment.loader.loadData(1008);
    }
}
