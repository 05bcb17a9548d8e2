/*
 * Uninstantiable holder for the confirm callback of a selection dialog.
 */
package com.veldania.souyue.league.wheel;

/**
 * 选择对话框的回调.
 */
public final class WheelDialog {

	private WheelDialog() {
	}

	/** 用户确认时回调, data 为确认的内容 */
	public interface ConfirmCallback {
		void onConfirm(Object data);
	}
}
