/*
 * ListView adapter over its own copy of the ChatMsgEntity items. getItemViewType maps each message
 * type to one of five renderer kinds and adds one for the user's own messages, which gives item
 * types 0 to 9 and matches getViewTypeCount. getView builds a renderer only for a new row and
 * keeps it in the row's tag. A recycled row then rebinds that renderer to its new position.
 */
package com.veldania.souyue.im.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldania.souyue.R;
import com.veldania.souyue.module.ChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表. Each row gets the renderer of its message type, left-hand for messages received
 * and right-hand for the user's own (the low bit of the renderer's item type).
 */
public class ChatAdapter<T extends ChatMsgEntity> extends BaseAdapter {

	/** 消息类型 (the IM SDK's content types; TYPE_SERVICE marks a service account's message) */
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_NOT_FRIEND = 6;
	public static final int TYPE_SUMMARY = 21;
	public static final int TYPE_RED_PACKET = 25;
	public static final int TYPE_SERVICE = 26;
	public static final int TYPE_REVOKED = 1001;

	/** 渲染器种类; item type = kind * 2 + (own message ? 1 : 0) */
	private static final int KIND_TEXT = 0;
	private static final int KIND_SYSTEM = 1;
	private static final int KIND_RED_PACKET = 2;
	private static final int KIND_SERVICE = 3;
	/** 分享卡片: 新闻 9 / 20, 兴趣圈 7 / 8 / 13 / 14 / 32, 帖子 23, 直播 28 - 31 */
	private static final int KIND_SHARE = 4;

	private final Context context;
	private final MessageManager messageManager;
	private final List<T> items = new ArrayList<T>();
	/** 多选编辑模式; this chat screen has no multi-select, so it stays off */
	private boolean editMode;

	public ChatAdapter(Context context, MessageManager messageManager) {
		this.context = context;
		this.messageManager = messageManager;
	}

	public void setItems(List<T> list) {
		// The items are copied, so later changes to the caller's list only show after setItems is
		// called again.
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void remove(T item) {
		items.remove(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).getId();
	}

	@Override
	public int getViewTypeCount() {
		// Five kinds times two sides; a new kind needs this count raised, or its item types fall
		// out of range.
		return 10;
	}

	@Override
	public int getItemViewType(int position) {
		T msg = items.get(position);
		int kind;
		switch (msg.getType()) {
		case TYPE_NOT_FRIEND:
		case TYPE_REVOKED:
			kind = KIND_SYSTEM;
			break;
		case TYPE_RED_PACKET:
			kind = KIND_RED_PACKET;
			break;
		case TYPE_SERVICE:
			// 服务号消息只有左侧布局
			return KIND_SERVICE * 2;
		case 7:
		case 8:
		case 9:
		case 13:
		case 14:
		case 20:
		case 23:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
			kind = KIND_SHARE;
			break;
		default:
			kind = KIND_TEXT;
			break;
		}
		// A received message (isComMsg true) gets the even type and the user's own message the odd
		// one; e.g. a red packet the user sent is 2 * 2 + 1 = 5.
		return kind * 2 + (msg.isComMsg() ? 0 : 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatItemRender render;
		if (convertView == null) {
			render = createRender(getItemViewType(position));
			render.setMessageManager(messageManager);
			render.bindClickListeners();
			convertView = render.getView();
			// The renderer travels in the tag, and ListView hands a row back only for the same
			// item type, so the stored renderer fits it.
			convertView.setTag(R.id.msg_adapter_item_render, render);
		} else {
			render = (ChatItemRender) convertView.getTag(R.id.msg_adapter_item_render);
		}
		render.bind(position);
		return convertView;
	}

	@SuppressWarnings("unchecked")
	private ChatItemRender createRender(int itemType) {
		ChatAdapter<ChatMsgEntity> adapter = (ChatAdapter<ChatMsgEntity>) this;
		// Halving drops the side bit; e.g. item type 5 gives kind 2, a RedPacketRender, and the
		// full type is still passed to the renderer.
		switch (itemType / 2) {
		case KIND_SYSTEM:
			return new NotFriendRender(context, adapter, itemType);
		case KIND_RED_PACKET:
			return new RedPacketRender(context, adapter, itemType);
		case KIND_SERVICE:
			return new ServiceMsgSecondLeftRender(context, adapter, itemType);
		case KIND_SHARE:
			return new ShareMsgRender(context, adapter, itemType);
		default:
			return new TextMsgRender(context, adapter, itemType);
		}
	}
}
