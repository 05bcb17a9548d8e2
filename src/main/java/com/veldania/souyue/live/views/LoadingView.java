/*
 * Drives a loading overlay through its states by toggling a progress bar, an image and a tip text
 * inside refreshView. The loading flag records whether a load is in progress, so taps on the
 * overlay are ignored during a load. With a null view, every method only updates that flag.
 */
package com.veldania.souyue.live.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.souyue.live.R;

/**
 * 列表上的加载遮罩 (布局 loading 中的 ll_data_loading): 加载中、无数据、网络错误 (点击重试) 与隐藏.
 * refreshView 即遮罩本身, 点击它在非加载状态下通知 LoadingListener 重新加载.
 */
public class LoadingView {

	/** 点击重试 */
	public interface LoadingListener {
		void clickRefresh();
	}

	public View refreshView;
	private ProgressBar progressBar;
	private ImageView image;
	private TextView tip;
	private LoadingListener listener;
	private boolean loading;

	public LoadingView(Context context, View view) {
		refreshView = view;
		// A null view leaves the child views null and sets no click listener.
		if (view == null) {
			return;
		}
		progressBar = (ProgressBar) view.findViewById(R.id.loading_progress_bar);
		image = (ImageView) view.findViewById(R.id.loading_image);
		tip = (TextView) view.findViewById(R.id.loading_tip_txt);
		view.setOnClickListener(new RetryClick());
	}

	public void setLoadingListener(LoadingListener listener) {
		this.listener = listener;
	}

	/** 显示加载中 */
	public void showLoading() {
		show(true, 0, "");
	}

	/** 隐藏遮罩, 露出内容 */
	public void hideLoading() {
		// Clears loading, so a tap on the overlay after it is shown again can retry.
		loading = false;
		if (refreshView != null) {
			refreshView.setVisibility(View.GONE);
		}
	}

	/** 无数据 (点击可重新加载) */
	public void showNoData() {
		show(false, R.drawable.no_data_tip, refreshView == null ? "" : refreshView.getResources().getString(R.string.live_list_no_data));
	}

	/** 无数据, 显示给定的图 */
	public void showEmptyImage(int resId) {
		show(false, resId, "");
	}

	/** 网络错误 (点击重试) */
	public void showNetError() {
		show(false, R.drawable.net_error_tip, refreshView == null ? "" : refreshView.getResources().getString(R.string.networkerror));
	}

	/**
	 * Each child is null-checked because the layout may lack any of them; imageRes 0 hides the
	 * image, as showLoading uses.
	 */
	private void show(boolean isLoading, int imageRes, String text) {
		loading = isLoading;
		if (refreshView == null) {
			return;
		}
		refreshView.setVisibility(View.VISIBLE);
		if (progressBar != null) {
			progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		}
		if (image != null) {
			image.setVisibility(imageRes == 0 ? View.GONE : View.VISIBLE);
			if (imageRes != 0) {
				image.setImageResource(imageRes);
			}
		}
		if (tip != null) {
			tip.setText(text);
		}
	}

	/** 遮罩的点击: 非加载中时转为加载并通知重试 */
	class RetryClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Ignoring taps during a load stops repeated taps from firing clickRefresh more than
			// once for one load.
			if (loading) {
				return;
			}
			showLoading();
			if (listener != null) {
				listener.clickRefresh();
			}
		}
	}
}
