/*
 * Retry handler for the native loading view that restarts its spinner and, only in native mode,
 * calls access$11400 with false. Otherwise the spinner alone restarts.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.ui.LoadingStateView;

final class DetailModuleActivity$25 implements LoadingStateView.RefreshListener
{
    DetailModuleActivity$25(DetailModuleActivity ref)
    {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void clickRefresh()
    {
        activity.nativeLoadingView.startLoading();
        if (activity.isNativeMode) {
            DetailModuleActivity.access$11400(activity, false);
        }
    }
}
