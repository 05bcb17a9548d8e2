package com.veldania.souyue.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.R;

/**
 * 列表底部的加载更多: 加载中、隐藏、加载失败 (可重试) 三种状态.
 */
public class CFootView extends LinearLayout {

	private TextView text;

	public CFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup() {
		text = (TextView) findViewById(R.id.foot_text);
		hideLoading();
	}

	public void showLoading() {
		text.setVisibility(View.VISIBLE);
		text.setText(R.string.tabs_loading_more);
	}

	public void hideLoading() {
		text.setVisibility(View.GONE);
	}

	public void showRetry() {
		text.setVisibility(View.VISIBLE);
		text.setText(R.string.tabs_load_retry);
	}
}
