/*
 * Renders message types 6 and 1001 as a line of system text on top of the base row. Type 6 shows a
 * formatted string with a blue text part; tapping it outside edit mode opens a dialog whose
 * positive button resends text through the message manager. Type 1001 shows the message text with
 * full-width characters turned into half-width ones, or hides the line when the text is empty.
 */
package com.veldania.souyue.im.render;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.utils.UserManager;

import dialog.CommonDialog;

public final class NotFriendRender extends BaseChatItemRender {
	private TextView sysMsgView;

	/**
	 * Same object as the inherited context, kept in its own field.
	 */
	private Context context2;

	public NotFriendRender(Context context, ChatAdapter<ChatMsgEntity> adapter,
			int itemType) {
		super(context, adapter, itemType);

		context2 = context;
		// The layout must contain tv_sysmsg, because bind and bindClickListeners use it without a
		// null check.
		sysMsgView = (TextView) viewFinder.findView(itemView, R.id.tv_sysmsg);
	}

	@Override
	public void bind(int position) {
		super.bind(position);

		// Types other than 6 and 1001 leave the system line as it was last set.
		switch (currentMsg.getType()) {
		case 6:
			// The format string gets the chat's show name, and the appended font tag is parsed by
			// Html.fromHtml to colour that text.
			String str = String.format(context2
					.getString(R.string.im_sysnofriend),messageManager.getShowName());
			sysMsgView.setText(Html.fromHtml(str
					+ "<font color=#2B91EC>发送验证申请</font>"));
			sysMsgView.setVisibility(View.VISIBLE);
			break;
		case 1001:
			String strSys = currentMsg.getText();
			if (!TextUtils.isEmpty(strSys)) {
				sysMsgView.setVisibility(View.VISIBLE);
				sysMsgView.setText(toHalfWidth(strSys));
			} else {
				sysMsgView.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Maps U+3000 to a space and U+FF01 to U+FF5E down by 65248: for example U+FF21 (65313)
	 * becomes 65, the letter A. All other characters stay unchanged.
	 */
	private static String toHalfWidth(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uff00' && c[i] < '\uff5f') {
				c[i] = (char) (c[i] - 65248);

			}
		}
		String returnString = new String(c);

		return returnString;
	}

	@Override
	public void bindClickListeners() {
		super.bindClickListeners();

		viewFinder.findView(itemView, R.id.tv_sysmsg).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (currentMsg.getType()) {
						case 6:
							if (!adapter.isEditMode()) {
								CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(
										v.getContext());
								builder.setTitle(R.string.im_dialog_title);
								// The dialog text is "我是" followed by the current user's nickname.
								builder.setMessage("我是"+UserManager.getInstance().getNickname());
								builder.setPositiveButton("发送",
										new CommonDialog.CommonDialogBuilder.ButtonListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													View v) {
												// The text to resend is read from the tag of the
												// view passed to the button listener, so that view
												// must carry a non-null tag.
												messageManager.resendText(v.getTag()
														.toString());
											}
										});
								builder.create().show();
							}
							break;
						default:
							break;
						}
					}
				});
	}

	@Override
	protected int getLeftLayoutId() {
		return R.layout.msg_notfriend_left_view;
	}

	@Override
	protected int getRightLayoutId() {
		return R.layout.msg_notfriend_right_view;
	}
}
