/*
 * A share chooser built from platform codes. The constructor keeps only codes that have a label,
 * and show() lists those labels in a new AlertDialog each time. platforms and names stay
 * index-aligned, so a tapped row index maps straight back to its code for
 * ActivityCallback.loadData.
 */
package com.veldania.souyue.view;

import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.ActivityCallback;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板; getDialog 给出它正在显示的对话框 (没有时为 null), 供页面关闭时收起. 以平台编号列表构建时,
 * 列出本构建中有的平台 (9 兴趣圈, 1 新浪微博, 2 微信好友, 3 微信朋友圈, 11 QQ 好友, 12 QQ 空间; 其余编号不列),
 * 选中后以编号回调 {@link ActivityCallback#loadData(int)}.
 */
public class ShareDialog {

	private Dialog dialog;
	private Context context;
	private ActivityCallback callback;
	private final List<Integer> platforms = new ArrayList<Integer>();
	private final List<String> names = new ArrayList<String>();

	public ShareDialog() {
	}

	public ShareDialog(Context context, ActivityCallback callback, List<Integer> types) {
		this.context = context;
		this.callback = callback;
		// Input order and duplicates are kept. For example, [2, 5, 12] keeps 2 and 12, labelled in
		// that order.
		for (Integer type : types) {
			String name = name(type);
			if (name != null) {
				platforms.add(type);
				names.add(name);
			}
		}
	}

	/**
	 * Returns null for any code this build does not list.
	 */
	private static String name(int type) {
		switch (type) {
		case 9:
			return "兴趣圈";
		case 1:
			return "新浪微博";
		case 2:
			return "微信好友";
		case 3:
			return "微信朋友圈";
		case 11:
			return "QQ好友";
		case 12:
			return "QQ空间";
		default:
			return null;
		}
	}

	public void show() {
		// Replaces any earlier dialog reference, so getDialog returns the most recently shown
		// dialog.
		dialog = new AlertDialog.Builder(context).setTitle(R.string.share_dialog_title)
				.setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
						// which is the row index; in the example above, tapping row 1 calls
						// loadData(12).
						callback.loadData(platforms.get(which));
					}
				}).create();
		dialog.show();
	}

	public Dialog getDialog() {
		return dialog;
	}
}
