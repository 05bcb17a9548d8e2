/*
 * Wraps a platform AlertDialog built once in the constructor. Only the positive button reaches the
 * listener, and the listener is read at click time, so it can be set after construction.
 */
package com.veldania.souyue.live.views.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 推流结束确认: 选 "结束直播" 时以结束类型 3 回调, "取消" 只关闭对话框.
 */
public class LiveEndDialog {

	/** 主播主动结束 */
	public static final int END_TYPE_FINISH = 3;

	private final AlertDialog dialog;
	private OnEndTypeListener listener;

	public LiveEndDialog(Context context) {
		dialog = new AlertDialog.Builder(context).setMessage("确定结束直播吗?")
				.setPositiveButton("结束直播", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// With no listener set, choosing to end only closes the dialog.
						if (listener != null) {
							listener.onEndType(END_TYPE_FINISH);
						}
					}
				}).setNegativeButton("取消", null).create();
	}

	public void setOnEndTypeListener(OnEndTypeListener listener) {
		this.listener = listener;
	}

	public void show() {
		dialog.show();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	/** 选定的结束类型, 作为推流界面的结果码交给调用方 */
	public interface OnEndTypeListener {
		void onEndType(int type);
	}
}
