package com.veldania.souyue.view;

import android.app.Dialog;

/**
 * 分享面板; getDialog 给出它正在显示的对话框 (没有时为 null), 供页面关闭时收起.
 */
public class ShareDialog {

	private Dialog dialog;

	public Dialog getDialog() {
		return dialog;
	}
}
