/*
 * Web view client for the detail page, sharing loading state with the activity through its
 * pageLoaded flag. When a page finishes with the flag set, the loading view is hidden and the web
 * view, content layout, bottom bar, action button and toolbar are shown. A load error clears the
 * flag and shows the network error view. Every finished page receives the app font size and a
 * status object through script calls, and the token is added only when the page's host matches the
 * activity's page URL host. Link clicks go to the activity and are never loaded by the web view
 * itself.
 */
package com.veldania.souyue.circle.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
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

import http.RequestManager;

final class DetailActivity$46 extends WebViewClient {
	final DetailActivity activity;

	DetailActivity$46(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling aborts the load on any certificate error instead of proceeding.
		handler.cancel();
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		Log.d("callback", "url-------" + url);
		if (activity.webView != null) {
			activity.webView.loadUrl("javascript:changeFontSize(" + AppVersion.getFontSize() + ")");
			// Lifts any network image block on the settings, so images load once the page has
			// finished.
			activity.webView.getSettings().setBlockNetworkImage(false);
			if (activity.pageLoaded) {
				activity.loadingView.hideLoading();
				activity.webView.setVisibility(View.VISIBLE);
				// -2 is the layout params WRAP_CONTENT value, so both views size to the page
				// content.
				activity.webView.getLayoutParams().height = -2;
				activity.contentLayout.getLayoutParams().height = -2;
				activity.bottomBar.show();
				activity.actionButton.setEnabled(true);
				activity.toolbar.setButtonsEnabled(true);
				activity.toolbar.setVisibility(View.VISIBLE);
				// The first task is posted only when the saved scroll position is 0; the 200 ms
				// delayed task is posted in either case.
				if (activity.scrollPosition == 0) {
					activity.webView.post(new DetailActivity$46$1(this));
				}
				activity.webView.postDelayed(new DetailActivity$46$2(this), 200L);
				RequestManager.getInstance().recordEvent("8");
			}
			// pass the app name to the page, and the user token when the page is on the detail page's host
			JsonObject statusJson = new JsonObject();
			statusJson.addProperty("appname", AppNameProvider.getAppName(activity));
			// The same host differing only in letter case still gets the token; a page on any
			// other host, or a URL with no host, gets only appname.
			if (isOnPageHost(url)) {
				statusJson.addProperty("token", UserManager.getInstance().getToken());
			}
			activity.webView.loadUrl("javascript:handlerStatusEvent(" + statusJson + ")");
		}
	}

	/**
	 * Hosts are compared case-insensitively. The result is false when either URL is null or the
	 * page URL has no or an empty host, so an unparsable page URL never matches.
	 */
	private boolean isOnPageHost(String url) {
		if (url == null || activity.pageUrl == null) {
			return false;
		}
		String pageHost = Uri.parse(activity.pageUrl.toString()).getHost();
		String host = Uri.parse(url).getHost();
		return pageHost != null && pageHost.length() > 0 && pageHost.equalsIgnoreCase(host);
	}

	@Override
	@SuppressLint("NewApi")
	public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		Log.d("callback", "intercept url-----------" + url);
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.customShouldOverrideUrlLoading(url);
		// Returning true stops the web view from following the link itself, so navigation is left
		// to customShouldOverrideUrlLoading.
		return true;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Clearing the flag stops a later onPageFinished for the failed load from revealing
		// content over the error view.
		activity.pageLoaded = false;
		activity.loadingView.showNetError();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
