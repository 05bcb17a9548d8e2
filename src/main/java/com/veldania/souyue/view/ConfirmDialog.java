package com.veldania.souyue.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.veldania.souyue.R;
import com.veldania.souyue.league.wheel.WheelDialog;

/**
 * 确认对话框: 内容为给定的布局, 其中的 confirm_dialog_ok 确认 (回调后关闭), confirm_dialog_cancel 关闭.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private WheelDialog.ConfirmCallback callback;

	public ConfirmDialog(Context context, int layoutRes, WheelDialog.ConfirmCallback callback) {
		super(context);
		this.callback = callback;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutRes);
		findViewById(R.id.confirm_dialog_ok).setOnClickListener(this);
		findViewById(R.id.confirm_dialog_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.confirm_dialog_ok && callback != null) {
			callback.onConfirm(null);
		}
	}
}
