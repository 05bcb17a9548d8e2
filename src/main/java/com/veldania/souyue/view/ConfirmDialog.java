package com.veldania.souyue.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.veldania.souyue.R;

/**
 * 分享前的确认框: "确定" 交给 listener.
 */
public class ConfirmDialog extends AlertDialog {

	/**
	 * @param appName 确认文字里的应用名
	 * @param type 0 分享到网友推荐, 其他: 分享
	 */
	public ConfirmDialog(Context context, DialogInterface.OnClickListener listener, String appName, int type) {
		super(context);
		setMessage(type == 0 ? context.getString(R.string.confirm_share_to, appName)
				: context.getString(R.string.confirm_share));
		setButton(BUTTON_POSITIVE, context.getString(R.string.alert_assent), listener);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.alert_cancel), (DialogInterface.OnClickListener) null);
	}
}
