/*
 * Wraps a confirmation dialog that is built once in the constructor. The caller's listener handles
 * the confirm button, and the cancel button only closes the dialog.
 */
package com.veldania.souyue.uikit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veldania.souyue.R;

/**
 * 收藏的确认: "收藏"交给 listener.
 */
public class FavoriteDialog {

	private final AlertDialog dialog;

	public FavoriteDialog(Activity activity, DialogInterface.OnClickListener listener) {
		dialog = new AlertDialog.Builder(activity).setMessage(R.string.favorite_confirm)
				.setPositiveButton(R.string.favorite_ok, listener).setNegativeButton(R.string.dialog_cancel, null).create();
	}

	public void show() {
		dialog.show();
	}
}
