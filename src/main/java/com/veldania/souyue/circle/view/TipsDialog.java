package com.veldania.souyue.circle.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * 贴在指定位置的提示框: 内容为 layout, 位置由 gravity 与偏移 x、y 决定.
 */
public class TipsDialog extends Dialog {

	/**
	 * @param width  宽, -1 为铺满
	 * @param height 高, -1 为按内容
	 * @param dim    背后变暗的程度 (0 到 10)
	 */
	public TipsDialog(Context context, int x, int y, int width, int height, int layout, int style, int dim,
			int gravity) {
		super(context, style);
		setContentView(layout);
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.x = x;
		lp.y = y;
		lp.width = width;
		// -1 maps to WRAP_CONTENT. width is passed as is, and -1 equals MATCH_PARENT there.
		lp.height = height == -1 ? WindowManager.LayoutParams.WRAP_CONTENT : height;
		lp.gravity = gravity;
		// dim 0..10 is scaled to 0.0..1.0. For example, 5 gives 0.5.
		lp.dimAmount = dim / 10f;
		getWindow().setAttributes(lp);
	}
}
