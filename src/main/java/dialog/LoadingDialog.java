/*
 * A plain Dialog whose Builder lays out a spinner beside a loading label. The show methods later
 * swap that content for a single result message and show the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.souyue.R;

/**
 * 加载中的对话框: a spinner and "加载中".
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
	}

	/** 订阅成功 */
	public void showAddSuccess() {
		showText(R.string.gpub_add_success);
	}

	/** 取消订阅成功 */
	public void showDelSuccess() {
		showText(R.string.gpub_del_success);
	}

	/** 操作失败 */
	public void showFail() {
		showText(R.string.gpub_fail);
	}

	/**
	 * setContentView replaces the spinner layout, so after any show method the dialog no longer
	 * shows loading.
	 */
	private void showText(int resId) {
		TextView text = new TextView(getContext());
		// 16 dp in pixels, e.g. 24 px at density 1.5.
		int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setText(resId);
		setContentView(text);
		show();
	}

	/** 对话框的构造 */
	public static class Builder {

		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public LoadingDialog create() {
			LoadingDialog dialog = new LoadingDialog(context);
			// This must come before setContentView, because Android rejects window features
			// requested after content is added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout layout = new LinearLayout(context);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
			layout.setPadding(padding, padding, padding, padding);
			layout.addView(new ProgressBar(context));
			TextView text = new TextView(context);
			text.setText(R.string.data_loading);
			text.setPadding(padding, 0, 0, 0);
			layout.addView(text);
			dialog.setContentView(layout);
			// The back key can dismiss it.
			dialog.setCancelable(true);
			return dialog;
		}
	}
}
