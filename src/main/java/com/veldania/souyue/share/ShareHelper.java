package com.veldania.souyue.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veldania.souyue.R;
import com.veldania.souyue.activity.ActivityCallback;

/**
 * 分享面板: 列出分享平台 (名称取自 R.array.appShare), 选中后以平台编号回调 {@link ActivityCallback#loadData(int)}.
 */
public class ShareHelper implements DialogInterface.OnClickListener {

	/** 与 R.array.appShare 逐项对应的平台编号: 新浪微博, 微信好友, 微信朋友圈, QQ 好友, QQ 空间 */
	static final int[] PLATFORMS = {1, 2, 3, 11, 12};
	/** 网页分享 (类型 4、10、40、41) 与 R.array.webShare 逐项对应: 同 PLATFORMS, 再加搜悦、搜悦好友 */
	static final int[] WEB_PLATFORMS = {1, 2, 3, 11, 12, 0, 8};

	private final Activity activity;
	private final ActivityCallback callback;
	/** 分享来源类型, 如 "8" 为推荐给好友 */
	private final String type;
	private AlertDialog dialog;

	public ShareHelper(Activity activity, ActivityCallback callback, String type) {
		this.activity = activity;
		this.callback = callback;
		this.type = type;
	}

	public void show() {
		if (dialog == null) {
			// The dialog is built once. The item list is picked by type at that point, and type is
			// final.
			dialog = new AlertDialog.Builder(activity)
					.setTitle(R.string.share_dialog_title)
					.setItems(activity.getResources().getStringArray(isWeb() ? R.array.webShare : R.array.appShare), this)
					.create();
		}
		dialog.show();
	}

	/** 在底栏 (高 offset) 之上显示; 面板是对话框, 同 {@link #show()} */
	public void showAbove(int offset) {
		show();
	}

	/** 分享图片加载中时面板不可选 */
	public void setLoading(boolean loading) {
		// This only takes effect once the dialog exists, that is, after show().
		if (dialog != null && dialog.getListView() != null) {
			dialog.getListView().setEnabled(!loading);
		}
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		d.dismiss();
		// which indexes the list that was shown, so each array must match its string array item
		// for item.
		callback.loadData((isWeb() ? WEB_PLATFORMS : PLATFORMS)[which]);
	}

	/** 网页的分享, 可分享到搜悦 */
	private boolean isWeb() {
		return "4".equals(type) || "10".equals(type) || "40".equals(type) || "41".equals(type);
	}

	/** 在高 height 的底栏之上显示; 同 show */
	public void showWithHeight(int height) {
		show();
	}
}
