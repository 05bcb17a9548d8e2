package com.veldania.souyue.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.league.wheel.WheelDialog;

/**
 * 确认对话框: 内容为给定的布局 (或一句询问), 其中的 confirm_dialog_ok 确认 (关闭后回调), confirm_dialog_cancel 关闭.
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

	private DialogInterface.OnClickListener listener;

	/** 以 message 询问, 确认时交给 listener (BUTTON_POSITIVE) */
	public ConfirmDialog(Context context, DialogInterface.OnClickListener listener, String message, int type) {
		this(context, R.layout.confirm_dialog, null);
		this.listener = listener;
		((TextView) findViewById(R.id.confirm_dialog_message)).setText(message);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.confirm_dialog_ok && callback != null) {
			callback.onConfirm(null);
		}
		if (v.getId() == R.id.confirm_dialog_ok && listener != null) {
			listener.onClick(this, BUTTON_POSITIVE);
		}
	}
}
