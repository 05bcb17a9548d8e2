/*
 * Dialog filled by a WebView that loads the given url; a plain WebViewClient keeps links inside
 * the WebView instead of opening a browser, and touching outside dismisses it.
 */
package com.veldania.souyue.live.views;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.live.R;

/**
 * 邀请排行: 在对话框里打开 url 指向的网页.
 */
public class InviteDialog extends Dialog {

	public InviteDialog(Activity activity, String url) {
		super(activity, R.style.live_dialog_style);
		WebView webView = new WebView(activity);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		setContentView(webView);
		setCanceledOnTouchOutside(true);
	}
}
