/*
 * Renders a red-packet message and handles taps on it. bind parses the message text as JSON into
 * MsgContent and shows its text, caching parsed content by message id. A tap outside edit mode
 * opens the packet through MsgUtils when the status is 4 or for own messages in chat type 0;
 * otherwise it records the message in openedMsg and shares the packet with the sender's name. In
 * edit mode a tap toggles selection, and a long press opens the delete-only menu.
 */
package com.veldania.souyue.im.render;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.souyue.R;
import com.veldania.souyue.im.module.MsgContent;
import com.veldania.souyue.im.services.ChatService;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.utils.UserManager;

import dialog.ShareHelper;

public final class RedPacketRender extends BaseChatItemRender {

	private TextView contentView;
	/**
	 * Keyed by the message id cast to int; a failed parse stores null, so that message is parsed
	 * again on its next lookup.
	 */
	private SparseArray<MsgContent> contentCache = new SparseArray<MsgContent>();

	/**
	 * Static, so it is shared by every render and keeps the last message whose packet was shared
	 * until it is set again.
	 */
	public static ChatMsgEntity openedMsg = null;

	public RedPacketRender(Context context, ChatAdapter<ChatMsgEntity> adapter,
			int itemType) {
		super(context, adapter, itemType);
	}

	@Override
	public void bindClickListeners() {
		super.bindClickListeners();
		viewFinder.findView(itemView, R.id.ll_red_packet_item)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!adapter.isEditMode()) {
							if (currentMsg.status == 4) {
								MsgUtils.openRedPacket(context,
										getContent(currentMsg));
							} else {
								// Outside status 4, only an own message in chat type 0 opens
								// directly; every other case goes through sharing.
								if (currentMsg.getChatType() == 0
										&& !currentMsg.isComMsg()) {
									MsgUtils.openRedPacket(context,
											getContent(currentMsg));
								} else {
									openedMsg = currentMsg;
									String senderName = "";
									// The sender name is the message nickname for incoming chat
									// type 1, the chat's show name for other incoming messages,
									// and the current user's name for own ones.
									if (currentMsg.isComMsg()) {
										if (currentMsg.getChatType() == 1) {
											senderName = currentMsg
													.getNickname();
										} else {
											senderName = messageManager
													.getShowName();
										}
									} else {
										senderName = UserManager.getInstance()
												.getUser().name();
									}
									MsgContent content = getContent(currentMsg);
									// Nothing is shared when the text did not parse, though
									// openedMsg has already been set.
									if (content != null) {
										ShareHelper.share(context,
												content.getText(),
												currentMsg.getIconUrl(),
												MsgUtils.parseUrl(content.getUrl()),
												senderName);
									}
								}
							}
						} else {
							if (checkBox.isChecked()) {
								checkBox.setChecked(false);
								currentMsg.setEdit(false);
								checkBox.setBackgroundResource(R.drawable.im_chat_checkbox);
							} else {
								currentMsg.setEdit(true);
								checkBox.setChecked(true);
								checkBox.setBackgroundResource(R.drawable.im_chat_checkbox_selected);
							}
						}
					}
				});
		viewFinder.findView(itemView, R.id.ll_red_packet_item)
				.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (!adapter.isEditMode())
							showLongClickMenu(false, true);
						return true;
					}
				});
	}

	@Override
	public void bind(int position) {
		super.bind(position);
		contentView = (TextView) viewFinder.findView(itemView,
				R.id.tv_red_packet_content);
		// An entry whose text does not parse as MsgContent shows an empty string.
		contentView.setText(getContent(currentMsg) != null ? getContent(
				currentMsg).getText() : "");
	}

	@Override
	protected int getLeftLayoutId() {
		return R.layout.msg_red_packet_left_view;
	}

	@Override
	protected int getRightLayoutId() {
		return R.layout.msg_red_packet_right_view;
	}

	private MsgContent getContent(ChatMsgEntity msgEntity) {
		MsgContent msgContent = contentCache.get((int) (msgEntity.getId()));
		if (msgContent == null) {
			msgContent = parseContent(msgEntity);
			contentCache.put((int) msgEntity.getId(), msgContent);
		}
		return msgContent;
	}

	private static MsgContent parseContent(ChatMsgEntity msgEntity) {
		MsgContent content;
		try {
			// Any failure, including a null text, is caught and gives null instead of throwing.
			content = new Gson().fromJson(msgEntity.getText().toString(),
					MsgContent.class);
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		}
		return content;
	}

	public static void sendRedPacket(ChatMsgEntity chatMsgEntity) {
		// Sends through ChatService with the entity's retry value, type and chat id, and always 4
		// as the last argument.
		ChatService
				.getInstance()
				.sendMessage(chatMsgEntity.getRetry(), chatMsgEntity.getType(),
						chatMsgEntity.chatId,
						4);
	}
}
