/*
 * Only holds the ScreenType enum; the private constructor prevents instances.
 */
package com.veldania.souyue.ui.lib;

/**
 * 从底部弹出的对话框的样式.
 */
public final class DialogPlus {

	private DialogPlus() {
	}

	/** 对话框的高度 */
	public enum ScreenType {
		HALF, FULL
	}
}
