/*
 * Rebuilds the index fragment's request from seven values stored on that fragment when the loading
 * view's refresh is clicked, flags it as a forced refresh, and queues it on the fragment's request
 * manager.
 */
package com.veldania.souyue.fragment;

import com.veldania.souyue.ui.LoadingStateView;

import fz.NetRequest;

final class IndexFragmentRefreshListener implements LoadingStateView.RefreshListener {
    final IndexFragment indexFragment;

    IndexFragmentRefreshListener(IndexFragment indexFragment) {
        this.indexFragment = indexFragment;
    }

    @Override
    public final void clickRefresh() {
        NetRequest netRequest = new NetRequest(80010, indexFragment);
        netRequest.setForceRefresh(true);
        // The values are read when the click happens, so the retry uses whatever the fragment
        // holds at that moment, passed in this fixed order.
        netRequest.setParams(indexFragment.firstRequestParam, indexFragment.secondRequestParam,
                indexFragment.thirdRequestParam, indexFragment.fourthRequestParam, indexFragment.fifthRequestParam,
                indexFragment.sixthRequestParam, indexFragment.seventhRequestParam);
        indexFragment.requestManager.addRequest(netRequest);
    }
}
