/*
 * Builds an AlertDialog from values collected by setter calls. create puts the message in a padded
 * TextView and always adds a cancel button; it adds the title and the positive button only when
 * they were set. The positive button's ButtonListener gets the dialog and that TextView.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.R;

/**
 * 通用对话框: a title, a message and a positive button, plus 取消.
 */
public final class CommonDialog {

	private CommonDialog() {
	}

	/** 对话框的构造 */
	public static class CommonDialogBuilder {

		/** 按钮点击; view is the dialog's message view, whose tag is the message text */
		public interface ButtonListener {
			void onClick(DialogInterface dialog, View view);
		}

		private final Context context;
		private int titleId;
		private String message = "";
		private String positiveText;
		private ButtonListener positiveListener;

		public CommonDialogBuilder(Context context) {
			this.context = context;
		}

		public void setTitle(int titleId) {
			this.titleId = titleId;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setPositiveButton(String text, ButtonListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
		}

		public Dialog create() {
			final TextView messageView = new TextView(context);
			// 20 dp in pixels, e.g. 40 px at density 2.0.
			int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
			messageView.setPadding(padding, padding, padding, padding);
			messageView.setText(message);
			// The tag keeps the raw message for the ButtonListener, which receives this view.
			messageView.setTag(message);
			AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(messageView)
					.setNegativeButton(R.string.im_dialog_cancel, null);
			// 0 means setTitle was never called; Android resource ids are never 0.
			if (titleId != 0) {
				builder.setTitle(titleId);
			}
			// A positive text set without a listener shows no positive button.
			if (positiveListener != null) {
				builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						positiveListener.onClick(dialog, messageView);
					}
				});
			}
			return builder.create();
		}
	}
}
