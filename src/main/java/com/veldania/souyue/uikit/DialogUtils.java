/*
 * Builds and shows a titled list dialog and returns it, so the caller can dismiss it later. The
 * picked index reaches a small callback interface instead of the raw DialogInterface one.
 */
package com.veldania.souyue.uikit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框工具.
 */
public final class DialogUtils {

	/** 列表对话框的选择 */
	public interface OnItemClickListener {
		void onClick(int which);
	}

	private DialogUtils() {
	}

	/** 带标题的列表对话框; 选中一项后关闭并回调其下标 */
	public static AlertDialog showListDialog(Context context, String title, String[] items,
			DialogInterface.OnCancelListener cancelListener, final OnItemClickListener listener) {
		// listener is called without a null check, so it must be non-null. cancelListener runs on
		// back or an outside tap, not when an item is picked.
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onClick(which);
					}
				}).setOnCancelListener(cancelListener).create();
		dialog.show();
		return dialog;
	}
}
