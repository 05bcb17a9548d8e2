/*
 * Copies the scan result text held by ScanResultActivity to the clipboard and confirms with a
 * short toast.
 */
package com.veldania.souyue.activity;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.veldania.souyue.R;
import router.ActivityRouter;

final class ScanResultCopyListener implements View.OnClickListener {
	final ScanResultActivity activity;
	ScanResultCopyListener(ScanResultActivity scanResultActivity) {
		activity = scanResultActivity;
	}
	@Override
	public final void onClick(View v) {
		String msg = "";
		// android.content.ClipboardManager and ClipData arrive in API level 11, so older devices
		// use the text-only android.text.ClipboardManager. Newer ones store a plain-text clip
		// labelled with the app_cn_name string.
		if (Build.VERSION.SDK_INT < 11) {// 如何版本低于 11
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE); // 得到剪贴板管理器
			cmb.setText(activity.resultText); // 复制
			msg = "已复制到剪切板";
		} else {
			android.content.ClipboardManager cmb = (android.content.ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(
					ActivityRouter.getString(R.string.app_cn_name),
					activity.resultText);
			cmb.setPrimaryClip(clip);
			msg = "已复制到剪切板";
		}
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
