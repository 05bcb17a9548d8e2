/*
 * A title-less dialog whose content is either a caller's layout or a fixed question layout; up to
 * four known button ids in it dismiss the dialog and notify one callback. The public constructors
 * all funnel into a private one that stores the callback as an Object. On confirm, sure() calls
 * the first matching callback type and then the DialogInterface listener set by the message
 * constructor. Cancel reaches only a DialogCallback.
 */
package com.veldania.souyue.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.league.wheel.WheelDialog;
import callback.Callback;

/**
 * 确认对话框: 内容为给定的布局 (或一句询问). 布局中的 confirm_dialog_ok 或 txv_commit 为确定 (关闭后回调),
 * confirm_dialog_cancel 或 txv_cancel 为取消 (关闭).
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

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

	/** 确定时的回调: WheelDialog.ConfirmCallback、DialogCallback、CallBackDalog 或 Callback */
	private Object callback;

	private DialogInterface.OnClickListener listener;

	public ConfirmDialog(Context context, int layoutRes, WheelDialog.ConfirmCallback callback) {
		this(context, layoutRes, (Object) callback);
	}

	public ConfirmDialog(Context context, int layoutRes, DialogCallback callback) {
		this(context, layoutRes, (Object) callback);
	}

	public ConfirmDialog(Context context, int layoutRes, CallBackDalog callback) {
		this(context, layoutRes, (Object) callback);
	}

	public ConfirmDialog(Context context, int layoutRes, Callback callback) {
		this(context, layoutRes, (Object) callback);
	}

	/**
	 * Order matters here. The content view must be set before listen() can find the buttons, and
	 * onViewInit runs last so a DialogCallback sees a fully wired dialog.
	 */
	private ConfirmDialog(Context context, int layoutRes, Object callback) {
		super(context);
		this.callback = callback;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutRes);
		listen(R.id.confirm_dialog_ok);
		listen(R.id.confirm_dialog_cancel);
		listen(R.id.txv_commit);
		listen(R.id.txv_cancel);
		if (callback instanceof DialogCallback) {
			((DialogCallback) callback).onViewInit(this);
		}
	}

	/** 以 message 询问, 确认时交给 listener (BUTTON_POSITIVE); mode 为对话框样式, 目前只有一种 */
	public ConfirmDialog(Context context, DialogInterface.OnClickListener listener, String message, int mode) {
		// This form has no callback, so confirming reaches only listener, which is set right
		// after. The layout must contain confirm_dialog_message.
		this(context, R.layout.confirm_dialog, (Object) null);
		this.listener = listener;
		((TextView) findViewById(R.id.confirm_dialog_message)).setText(message);
	}

	/**
	 * Ids absent from the layout are skipped, so a layout may offer any subset of the four
	 * buttons.
	 */
	private void listen(int id) {
		View view = findViewById(id);
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Every tracked button dismisses the dialog before its callback runs, so a callback may
		// open another dialog.
		dismiss();
		int id = v.getId();
		// Either ok id confirms; any other tracked id counts as cancel.
		if (id == R.id.confirm_dialog_ok || id == R.id.txv_commit) {
			sure();
		} else if (callback instanceof DialogCallback) {
			((DialogCallback) callback).onCancel();
		}
	}

	private void sure() {
		// Only the first matching type is called, each with a null argument. An object
		// implementing several of these interfaces gets just one call.
		if (callback instanceof WheelDialog.ConfirmCallback) {
			((WheelDialog.ConfirmCallback) callback).onConfirm(null);
		} else if (callback instanceof DialogCallback) {
			((DialogCallback) callback).onSure();
		} else if (callback instanceof CallBackDalog) {
			((CallBackDalog) callback).Onclick(null);
		} else if (callback instanceof Callback) {
			((Callback) callback).onCallback(null);
		}
		// This runs in addition to the callback, with BUTTON_POSITIVE as which.
		if (listener != null) {
			listener.onClick(this, BUTTON_POSITIVE);
		}
	}
}
