/*
 * WebViewClient for the detail page. When a page finishes, it pushes the font size and user status
 * into the page's JavaScript, reveals the content if the load succeeded, and starts the loader
 * that matches detailType. loadSuccess is the shared flag: the retry handler sets it true,
 * onReceivedError sets it false and shows the error view, and onPageFinished reads it. Every link
 * the page tries to open is handed to customShouldOverrideUrlLoading and not loaded by the
 * WebView.
 */
package com.veldania.souyue.circle.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.tuita.sdk.AppNameProvider;
import com.veldania.souyue.net.AppVersion;
import com.veldania.souyue.utils.UserManager;

final class DetailModuleActivity$52 extends WebViewClient {
    DetailModuleActivity$52(DetailModuleActivity ref) {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load, and no path proceeds past it.
        handler.cancel();
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public final void onPageFinished(WebView view, String url) {
        Log.d("callback", (new StringBuilder()).append("url-------").append(url).toString());
        // If the WebView is already null, none of the finishing steps run.
        if (activity.webView != null) {
            activity.webView.loadUrl((new StringBuilder()).append("javascript:changeFontSize(").append(AppVersion.getFontSize()).append(")")
                    .toString());
            // Network images are unblocked only after the page has finished.
            activity.webView.getSettings().setBlockNetworkImage(false);
            if (activity.loadSuccess) {
                activity.webLoadingView.hideLoading();
                activity.webView.setVisibility(View.VISIBLE);
                // -2 is WRAP_CONTENT, so the WebView and contentLayout resize to the page content.
                activity.webView.getLayoutParams().height = -2;
                activity.contentLayout.getLayoutParams().height = -2;
                activity.headerLoader.start();
                activity.commentButton.setEnabled(true);
                activity.bottomBar.setReady(true);
                activity.bottomBar.setVisibility(View.VISIBLE);
                // detailType 0 also posts DetailModuleActivity$52$1, and every successful load
                // posts $52$2 after 200 ms.
                if (activity.detailType == 0)
                    activity.webView.post(new DetailModuleActivity$52$1(this));
                activity.webView.postDelayed(new DetailModuleActivity$52$2(this), 200L);
            }
            // Status is sent even after a failed load, as JSON with appname and token, e.g.
            // handlerStatusEvent({"appname":...,"token":...}).
            JsonObject params = new JsonObject();
            params.addProperty("appname", AppNameProvider.getAppName(activity));
            params.addProperty("token", UserManager.getInstance().getToken());
            activity.webView.loadUrl((new StringBuilder()).append("javascript:handlerStatusEvent(").append(params)
                    .append(")").toString());
            // needReload takes priority and runs access$12600(false). Otherwise type 1 starts
            // newsLoader, types 0 and 2 start postLoader, and other types start none.
            if (activity.needReload)
                DetailModuleActivity.access$12600(activity, false);
            else if (activity.detailType == 1)
                activity.newsLoader.start();
            else if (activity.detailType == 0 || activity.detailType == 2)
                activity.postLoader.start();
            // Only type 1 passes showMoreFlag to showMoreOpera. After that, for every type, a
            // Handler backed by $52$3 gets message 0x6f after one second.
            if (activity.detailType == 1)
                activity.webView.loadUrl((new StringBuilder()).append("javascript:showMoreOpera(").append(activity.showMoreFlag)
                        .append(")").toString());
            (new android.os.Handler(new DetailModuleActivity$52$3(this)))
                    .sendEmptyMessageDelayed(0x6f, 1000L);
        }
    }

    @SuppressLint("NewApi")
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Log.d("callback", (new StringBuilder()).append("intercept url-----------").append(url).toString());
        return super.shouldInterceptRequest(view, url);
    }

    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    /**
     * Returning true stops the WebView from loading the URL itself, leaving it to the activity.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.customShouldOverrideUrlLoading(url);
        return true;
    }

    /**
     * Clearing loadSuccess keeps a later onPageFinished from revealing content over the error
     * view.
     */
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.loadSuccess = false;
        activity.webLoadingView.showError();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
