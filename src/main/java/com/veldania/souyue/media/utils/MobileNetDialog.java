/*
 * Builds a platform AlertDialog with a message and two buttons that forward to a Listener. The
 * private constructor leaves create as the only way to get one, and the caller still has to show
 * the dialog.
 */
package com.veldania.souyue.media.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veldania.souyue.R;

/**
 * 用手机网络看视频前的提示: 继续播放或停止.
 */
public final class MobileNetDialog extends AlertDialog {

	public interface Listener {
		void onContinue();

		void onStop();
	}

	private MobileNetDialog(Activity activity) {
		super(activity);
	}

	public static MobileNetDialog create(Activity activity, final Listener listener) {
		MobileNetDialog dialog = new MobileNetDialog(activity);
		dialog.setMessage(activity.getString(R.string.video_mobile_net_tip));
		dialog.setButton(BUTTON_POSITIVE, activity.getString(R.string.video_continue),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// Both buttons call the listener without a null check, so create needs a
						// non-null listener.
						listener.onContinue();
					}
				});
		dialog.setButton(BUTTON_NEGATIVE, activity.getString(R.string.video_stop),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onStop();
					}
				});
		return dialog;
	}
}
