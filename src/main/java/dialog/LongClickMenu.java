/*
 * Builds a long-press menu for one chat message. The builder's flags and callbacks decide which
 * labels go into an AlertDialog list, and a tap maps the row back to its string id to run copy,
 * delete, resend or revoke. Delete and revoke go to ChatService; resend and the revoke result go
 * through the callbacks set on the builder.
 */
package dialog;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.veldania.souyue.R;
import com.veldania.souyue.im.render.ChatAdapter;
import com.veldania.souyue.im.services.ChatService;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.ui.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息的长按菜单: copy, delete, resend (a failed message) and revoke.
 */
public final class LongClickMenu {

	/** 重发消息 */
	public interface ResendCallback {
		void onResend(ChatMsgEntity msg);
	}

	/** 撤回的结果 */
	public interface ResultCallback {
		void onResult(boolean success);
	}

	/** 撤回已发出: waits for the IM service's answer and reports it to callback */
	public interface RevokeAction {
		void onRevoke(ChatMsgEntity msg, ResultCallback callback);
	}

	private final AlertDialog dialog;

	private LongClickMenu(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public void show() {
		dialog.show();
	}

	/** 菜单的构造 */
	public static class LongClickMenuBuilder {

		private final Context context;
		private boolean showCopy;
		private boolean onlyDelete;
		private boolean canRevoke;
		private ChatMsgEntity message;
		private ResendCallback resendCallback;
		private RevokeAction revokeAction;

		public LongClickMenuBuilder(Context context) {
			this.context = context;
		}

		/** 系统提示、红包和服务号消息不能撤回 */
		public static boolean isRevocable(ChatMsgEntity msg) {
			// build reads only the canRevoke flag, not this check.
			int type = msg.getType();
			return msg.getChatType() != ChatService.CHAT_TYPE_SERVICE && type != ChatAdapter.TYPE_NOT_FRIEND
					&& type != ChatAdapter.TYPE_REVOKED && type != ChatAdapter.TYPE_RED_PACKET;
		}

		public void setShowCopy(boolean showCopy) {
			this.showCopy = showCopy;
		}

		/** 只有"删除" (and "撤回" when allowed) */
		public void setOnlyDelete(boolean onlyDelete) {
			this.onlyDelete = onlyDelete;
		}

		public void setCanRevoke(boolean canRevoke) {
			this.canRevoke = canRevoke;
		}

		public void setMessage(ChatMsgEntity message, ResendCallback resendCallback) {
			this.message = message;
			this.resendCallback = resendCallback;
		}

		public void setRevokeAction(RevokeAction revokeAction) {
			this.revokeAction = revokeAction;
		}

		public LongClickMenu build() {
			// Holds string ids in display order, so a tapped position maps back to its action
			// whatever rows were left out.
			final List<Integer> items = new ArrayList<Integer>();
			if (showCopy && !onlyDelete) {
				items.add(R.string.im_chat_copy);
			}
			// Delete is always present, even when onlyDelete is set.
			items.add(R.string.im_chat_delete);
			// message must already be set here unless onlyDelete is true, and every action in run
			// reads it as well.
			if (!onlyDelete && message.isSendFailed() && resendCallback != null) {
				items.add(R.string.im_chat_resend);
			}
			if (canRevoke && revokeAction != null) {
				items.add(R.string.im_chat_revoke);
			}
			String[] labels = new String[items.size()];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = context.getString(items.get(i));
			}
			// Example: with copy shown, a message that did not fail and revoke allowed, the rows
			// are copy, delete, revoke, so which 2 runs revoke.
			AlertDialog dialog = new AlertDialog.Builder(context).setItems(labels, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					run(items.get(which));
				}
			}).create();
			return new LongClickMenu(dialog);
		}

		private void run(int item) {
			if (item == R.string.im_chat_copy) {
				ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the message's text to the system clipboard as plain text labelled
				// message.
				clipboard.setPrimaryClip(ClipData.newPlainText("message", message.getText()));
			} else if (item == R.string.im_chat_delete) {
				// Both delete and revoke identify the message to ChatService by getRetry().
				ChatService.getInstance().deleteMessage(message.getRetry());
			} else if (item == R.string.im_chat_resend) {
				resendCallback.onResend(message);
			} else if (item == R.string.im_chat_revoke) {
				// The service gets the revoke first. The action then reports success through the
				// callback, and only a failure shows a toast.
				ChatService.getInstance().revokeMessage(message.getRetry());
				revokeAction.onRevoke(message, new ResultCallback() {
					@Override
					public void onResult(boolean success) {
						if (!success) {
							ToastHelper.show(context, context.getString(R.string.im_revoke_fail), Toast.LENGTH_SHORT);
						}
					}
				});
			}
		}
	}
}
