/*
 * Builds a full-screen dialog that shows one message's text. The builder holds the message given
 * to setChatMsg, and create wraps its text in a single large black-on-white TextView.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.module.ChatMsgEntity;

/**
 * 全屏查看一条消息的文字 (双击消息打开); a tap closes it.
 */
public final class ChatMsgDialog {

	private ChatMsgDialog() {
	}

	/** 对话框的构造 */
	public static class ChatDialogBuilder {

		private final Context context;
		private ChatMsgEntity chatMsg;

		public ChatDialogBuilder(Context context) {
			this.context = context;
		}

		public void setChatMsg(ChatMsgEntity chatMsg) {
			this.chatMsg = chatMsg;
		}

		public Dialog create() {
			final Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			TextView text = new TextView(context);
			// setChatMsg must be called before create, or chatMsg is null here.
			text.setText(chatMsg.getText());
			text.setTextSize(28);
			text.setTextColor(Color.BLACK);
			text.setBackgroundColor(Color.WHITE);
			text.setGravity(Gravity.CENTER);
			// The TextView fills the dialog, so a tap anywhere on it closes the dialog.
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(text);
			return dialog;
		}
	}
}
