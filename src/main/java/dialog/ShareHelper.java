package dialog;

import android.content.Context;
import android.widget.Toast;

import com.veldania.souyue.R;
import com.veldania.souyue.ui.ToastHelper;

/**
 * 分享红包 (拆红包前先分享). The outside share SDKs are stand-ins here, so sharing reports that it
 * was cancelled.
 */
public final class ShareHelper {

	private ShareHelper() {
	}

	public static void share(Context context, String text, String iconUrl, String url, String senderName) {
		// Every call only shows the cancelled toast, and the arguments are not used.
		ToastHelper.show(context, context.getString(R.string.share_cancel), Toast.LENGTH_SHORT);
	}
}
