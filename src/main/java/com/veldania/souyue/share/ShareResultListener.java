/*
 * Receives the QQ SDK outcome of a share and turns it into a short toast.
 */
package com.veldania.souyue.share;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.veldania.souyue.R;
import com.veldania.souyue.ui.ToastHelper;

/**
 * QQ / QQ 空间分享的结果: 以 Toast 提示成功或取消.
 */
final class ShareResultListener implements IUiListener {

	/**
	 * Used only to load the strings and show the toasts.
	 */
	private final Context context;

	ShareResultListener(Context context) {
		this.context = context;
	}

	@Override
	public void onComplete(Object response) {
		// Any completion counts as success; the response object is not examined.
		ToastHelper.show(context, context.getString(R.string.share_success), Toast.LENGTH_SHORT);
	}

	@Override
	public void onCancel() {
		ToastHelper.show(context, context.getString(R.string.share_cancel), Toast.LENGTH_SHORT);
	}
}
