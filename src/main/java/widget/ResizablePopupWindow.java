/*
 * A PopupWindow whose size is fixed at construction and that carries a public resizable flag for
 * its owner.
 */
package widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗口, 大小由创建者按内容量出的尺寸给定.
 */
public class ResizablePopupWindow extends PopupWindow {

	/** 内容量变了, 显示前需重新计算大小 */
	public boolean resizable;

	public ResizablePopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}
}
