/*
 * Shows one state in a footer row by toggling a text view and an optional spinner. The states are
 * spinner with loading text, hidden, a message only, or blank. Every state method first calls
 * init, which does nothing after its first run, so the text view exists before use. The spinner
 * exists only when init had to create its own views.
 */
package com.veldania.souyue.live.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.souyue.R;

/**
 * 列表底部的 "加载更多" 行: 加载中 (转圈与文字)、隐藏、加载失败 (可重试) 或一句提示.
 * 由 list_refresh_footer 布局建出时用其中的 foot_text, 否则 init() 自建转圈与文字.
 */
public class CFootView extends LinearLayout {

	/**
	 * Stays null when the text comes from an inflated foot_text, which is why every visibility
	 * change checks for null first.
	 */
	private ProgressBar progressBar;
	private TextView textView;

	public CFootView(Context context) {
		this(context, null);
	}

	public CFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 建好转圈与文字, 其他方法之前调用 */
	public void init() {
		// textView also marks that init has run, so later calls return here, and the call to init
		// inside reset is harmless.
		if (textView != null) {
			return;
		}
		textView = (TextView) findViewById(R.id.foot_text);
		if (textView == null) {
			setGravity(Gravity.CENTER);
			// Ten density-independent pixels; at density 2 this gives pad 20 and a 40 by 40
			// spinner.
			int pad = (int) (10 * getResources().getDisplayMetrics().density);
			setPadding(pad, pad, pad, pad);
			progressBar = new ProgressBar(getContext());
			addView(progressBar, new LayoutParams(pad * 2, pad * 2));
			textView = new TextView(getContext());
			textView.setTextColor(0xFF999999);
			textView.setPadding(pad, 0, 0, 0);
			addView(textView);
		}
		reset();
	}

	/** 布局建出后调用: 取文字行并隐藏 */
	public void setup() {
		init();
		hideLoading();
	}

	public void showLoading() {
		init();
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		textView.setVisibility(View.VISIBLE);
		textView.setText(R.string.tabs_loading_more);
	}

	public void hideLoading() {
		init();
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		// GONE removes the text from the row entirely, unlike reset, which keeps an empty but
		// visible text.
		textView.setVisibility(View.GONE);
	}

	/** 没有更多了 */
	public void showEnd() {
		showText(getResources().getString(R.string.mixed_no_more));
	}

	public void showRetry() {
		showText(getResources().getString(R.string.tabs_load_retry));
	}

	public void showText(String text) {
		init();
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		textView.setVisibility(View.VISIBLE);
		textView.setText(text);
	}

	/** 回到空白 */
	public void reset() {
		init();
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		// The text stays VISIBLE with empty content, so the row keeps the text's height instead of
		// collapsing.
		textView.setVisibility(View.VISIBLE);
		textView.setText("");
	}
}
