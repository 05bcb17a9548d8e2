/*
 * A plain Dialog subclass that adds nothing beyond Dialog's own behavior.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * 首页用的对话框 (如取消订阅的确认).
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}
}
