package com.veldania.souyue.live.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的 "加载更多" 行: 加载中 (转圈与文字) 或一句提示.
 */
public class CFootView extends LinearLayout {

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
		if (progressBar != null) {
			return;
		}
		setGravity(Gravity.CENTER);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		progressBar = new ProgressBar(getContext());
		addView(progressBar, new LayoutParams(pad * 2, pad * 2));
		textView = new TextView(getContext());
		textView.setTextColor(0xFF999999);
		textView.setPadding(pad, 0, 0, 0);
		addView(textView);
		reset();
	}

	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		textView.setText("正在加载...");
	}

	public void showText(String text) {
		progressBar.setVisibility(View.GONE);
		textView.setText(text);
	}

	/** 回到空白 */
	public void reset() {
		progressBar.setVisibility(View.GONE);
		textView.setText("");
	}
}
