/*
 * Download listener that reports each failure to the activity through onDownloadError and issues
 * the same download once more. Start and response events need no action.
 */
package com.veldania.souyue.circle.activity;

import urls.UrlBuilder;

import http.HttpListener;
import http.HttpProgressListener;
import http.HttpRequest;
import http.RequestManager;

final class DetailModuleActivity$66 implements HttpListener
{

    DetailModuleActivity$66(DetailModuleActivity ref, final String val$url, final HttpProgressListener val$listener)
    {
        activity = ref;
        this.val$url = val$url;
        this.val$listener = val$listener;
    }

    final DetailModuleActivity activity;
    final String val$url;
    final HttpProgressListener val$listener;
    /**
     * Because the retry passes this same object as its listener, the flag carries over and caps
     * retries at one.
     */
    private boolean retried;

    public final void onHttpError(HttpRequest _request)
    {
        activity.onDownloadError();
        // retry the same download once with this listener
        if (!retried) {
            retried = true;
            // UrlBuilder.build(activity) is recomputed for the retry, while the url and progress
            // listener are the captured ones.
            RequestManager.getInstance().download(0, UrlBuilder.build(activity), val$url, val$listener, this);
        }
    }

    public final void onHttpResponse(HttpRequest _request)
    {
    }

    public final void onHttpStart(HttpRequest _request)
    {
    }
}
