/*
 * Shows a prompt with caller-supplied text. Its "登录" button runs NavigationUtils.openLogin with
 * the activity passed in, and "取消" only dismisses. The dialog object itself is the positive
 * button's listener.
 */
package com.veldania.souyue.uikit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veldania.souyue.utils.NavigationUtils;

/**
 * 需先登录的提示: "登录"打开登录; 登录成功后回调 (登录是替身, 报告已取消, 不会成功).
 */
public class LoginDialog implements DialogInterface.OnClickListener {

	/** 登录成功后继续 */
	public interface OnLoginListener {
		void onLoginSuccess();
	}

	private final Activity activity;
	private final AlertDialog dialog;

	/** @param type 提示的场合, 0 推荐, 1 分享给好友 */
	public LoginDialog(Activity activity, OnLoginListener listener, String tip, int type) {
		this.activity = activity;
		dialog = new AlertDialog.Builder(activity).setMessage(tip).setPositiveButton("登录", this)
				.setNegativeButton("取消", null).create();
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		// Runs only for the positive button, because the negative button has no listener; which is
		// not checked.
		NavigationUtils.openLogin(activity);
	}
}
