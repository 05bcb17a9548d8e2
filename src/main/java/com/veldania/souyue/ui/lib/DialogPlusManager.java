/*
 * Opens the web page of a JSClick in a dialog docked to the bottom of the screen, at half or full
 * display height. The lazily created singleton keeps no state, so each showDialog call builds a
 * new WebView and a new dialog.
 */
package com.veldania.souyue.ui.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.module.JSClick;

/**
 * 从底部弹出网页对话框 (如圈内搜索): 打开 JSClick 的地址, 高度为半屏或全屏.
 */
public final class DialogPlusManager {

	private static DialogPlusManager instance;

	private DialogPlusManager() {
	}

	public static synchronized DialogPlusManager getInstance() {
		if (instance == null) {
			instance = new DialogPlusManager();
		}
		return instance;
	}

	public Dialog showDialog(Context context, DialogPlus.ScreenType type, JSClick click) {
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(click.url());
		Dialog dialog = new Dialog(context);
		// Window features must be requested before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(webView);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		int height = context.getResources().getDisplayMetrics().heightPixels;
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				type == DialogPlus.ScreenType.HALF ? height / 2 : ViewGroup.LayoutParams.MATCH_PARENT);
		window.setGravity(Gravity.BOTTOM);
		dialog.show();
		return dialog;
	}
}
