/*
 * Dialog built from a layout whose clickable views that have an id all report clicks to one
 * OnEndClickListener. The constructor walks the view tree once after setContentView, so views
 * added later are not wired.
 */
package com.veldania.souyue.live.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.souyue.live.R;

/**
 * 直播里的对话框: 内容是 layoutRes, 点中其中任一可点的控件时把它的 id 交给 OnEndClickListener
 * (调用方也可以给某个按钮另设点击监听).
 */
public class LiveDialog extends Dialog implements View.OnClickListener {

	private OnEndClickListener listener;

	public LiveDialog(Context context, int layoutRes) {
		super(context, R.style.live_dialog_style);
		setContentView(layoutRes);
		listen(findViewById(android.R.id.content));
	}

	private void listen(View view) {
		// Views without an id, or not clickable at construction, are skipped; giving a button its
		// own click listener replaces this dialog, and OnEndClickListener no longer hears that
		// button.
		if (view.isClickable() && view.getId() != View.NO_ID) {
			view.setOnClickListener(this);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				listen(group.getChildAt(i));
			}
		}
	}

	public void setOnEndClickListener(OnEndClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onEndClick(v.getId());
		}
	}

	/** 点中了对话框里 id 为 viewId 的控件 */
	public interface OnEndClickListener {
		void onEndClick(int viewId);
	}
}
