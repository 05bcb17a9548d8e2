package com.veldania.souyue.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.veldania.souyue.R;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import com.veldania.souyue.league.wheel.WheelDialog;
import callback.Callback;

/**
 * 确认对话框: 显示 message, 点确定时回调 listener, 点取消关闭. 也可用布局 (其中 txv_commit 为确定,
 * txv_cancel 为取消) 显示, 点确定时回调所给的回调.
 */
public class ConfirmDialog {

	/** 布局对话框的回调: 确定、取消, 以及布局建好时 (可自行设置其中的视图) */
	public interface DialogCallback {
		void onSure();

		void onCancel();

		void onViewInit(Dialog dialog);
	}

	/** 布局对话框点了确定 */
	public interface CallBackDalog {
		void Onclick(Object object);
	}

	private final Context context;
	private DialogInterface.OnClickListener listener;
	private String message;
	private int layout;
	/** 布局对话框的回调: WheelDialog.ConfirmCallback、DialogCallback、CallBackDalog 或 Callback */
	private Object callback;

	/** @param mode 对话框样式, 目前只有一种 */
	public ConfirmDialog(Context context, DialogInterface.OnClickListener listener, String message, int mode) {
		this.context = context;
		this.listener = listener;
		this.message = message;
	}

	public ConfirmDialog(Context context, int layout, WheelDialog.ConfirmCallback callback) {
		this(context, layout, (Object) callback);
	}

	public ConfirmDialog(Context context, int layout, DialogCallback callback) {
		this(context, layout, (Object) callback);
	}

	public ConfirmDialog(Context context, int layout, CallBackDalog callback) {
		this(context, layout, (Object) callback);
	}

	public ConfirmDialog(Context context, int layout, Callback callback) {
		this(context, layout, (Object) callback);
	}

	private ConfirmDialog(Context context, int layout, Object callback) {
		this.context = context;
		this.layout = layout;
		this.callback = callback;
	}

	public void show() {
		if (layout != 0) {
			showLayout();
			return;
		}
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(R.string.alert_assent, listener)
				.setNegativeButton(R.string.alert_cancel, null).show();
	}

	private void showLayout() {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.findViewById(R.id.txv_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				sure();
			}
		});
		dialog.findViewById(R.id.txv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (callback instanceof DialogCallback) {
					((DialogCallback) callback).onCancel();
				}
			}
		});
		if (callback instanceof DialogCallback) {
			((DialogCallback) callback).onViewInit(dialog);
		}
		dialog.show();
	}

	private void sure() {
		if (callback instanceof WheelDialog.ConfirmCallback) {
			((WheelDialog.ConfirmCallback) callback).onConfirm(null);
		} else if (callback instanceof DialogCallback) {
			((DialogCallback) callback).onSure();
		} else if (callback instanceof CallBackDalog) {
			((CallBackDalog) callback).Onclick(null);
		} else if (callback instanceof Callback) {
			((Callback) callback).onCallback(null);
		}
	}
}
