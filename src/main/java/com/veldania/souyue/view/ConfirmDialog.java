package com.veldania.souyue.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.veldania.souyue.R;

/**
 * 确认对话框: 显示 message, 点确定时回调 listener, 点取消关闭.
 */
public class ConfirmDialog {

	private final Context context;
	private final DialogInterface.OnClickListener listener;
	private final String message;

	/** @param mode 对话框样式, 目前只有一种 */
	public ConfirmDialog(Context context, DialogInterface.OnClickListener listener, String message, int mode) {
		this.context = context;
		this.listener = listener;
		this.message = message;
	}

	public void show() {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(R.string.alert_assent, listener)
				.setNegativeButton(R.string.alert_cancel, null).show();
	}
}
