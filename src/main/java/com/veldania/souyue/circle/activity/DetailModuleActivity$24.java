/*
 * Retry handler for the web loading view. With no network it schedules a later task. Otherwise it
 * reloads the detail, either natively or through the WebView.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.ui.LoadingStateView;

import http.RequestManager;

/**
 *  html 重试
 */
final class DetailModuleActivity$24 implements LoadingStateView.RefreshListener
{
    DetailModuleActivity$24(DetailModuleActivity ref)
    {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void clickRefresh()
    {
        // The returned instance is unused, because isNetworkAvailable is a static call.
        RequestManager.getInstance();
        if(!RequestManager.isNetworkAvailable(activity.appContext))
        {
            // When offline, nothing loads now: DetailModuleActivity$24$1 is posted on the WebView
            // to run after 500 ms.
            activity.webView.postDelayed(new DetailModuleActivity$24$1(this), 500L);
        } else
        {
            if (activity.isNativeMode) {
                DetailModuleActivity.access$8700(activity, true);

            } else {
                activity.webView.loadUrl(activity.detailUrl.toString());
                // loadSuccess is set true before the page finishes, so onPageFinished in
                // DetailModuleActivity$52 reveals the content unless onReceivedError resets it.
                activity.loadSuccess = true;
                // detailType 0 also requests post data and 1 requests news data. Any other type
                // only reloads the page.
                switch (activity.detailType) {
                    case 0:
                        activity.requestPostData();
                        break;
                    case 1:
                        activity.requestNewsData();
                        break;
                }
            }
        }
    }
}
