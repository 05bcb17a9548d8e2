package com.veldania.souyue.im.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuita.sdk.BroadcastConstants;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.Group;
import com.tuita.sdk.im.db.module.ServiceMessageRecent;
import com.tuita.sdk.im.db.module.UserBean;
import com.veldania.souyue.R;
import com.veldania.souyue.im.render.ChatAdapter;
import com.veldania.souyue.im.render.MessageManager;
import com.veldania.souyue.im.services.ChatService;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.utils.ReceiverUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页: the messages of one chat (0 单聊 with a user, 1 群聊, 4 a service account) and, except for
 * service accounts, an input to send text. It reloads when the IM service reports new or changed
 * messages.
 */
public class IMChatActivity extends IMBaseActivity implements MessageManager, View.OnClickListener {

	public static final String EXTRA_CHAT_TYPE = "chat_type";
	public static final String EXTRA_CHAT_ID = "chat_id";

	/**
	 * 打开会话.
	 *
	 * @param chatType 0 单聊, 1 群聊, 4 服务号
	 * @param id the other user's, the group's or the service account's id
	 */
	public static void invoke(Context context, int chatType, long id) {
		Intent intent = new Intent(context, IMChatActivity.class);
		intent.putExtra(EXTRA_CHAT_TYPE, chatType);
		intent.putExtra(EXTRA_CHAT_ID, id);
		context.startActivity(intent);
	}

	int chatType;
	long chatId;
	ListView listView;
	EditText editText;
	ChatAdapter<ChatMsgEntity> adapter;
	/** 本条输入中 @ 到的人 */
	final List<UserBean> atFriends = new ArrayList<UserBean>();
	private MessageReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat);
		chatType = getIntent().getIntExtra(EXTRA_CHAT_TYPE, 0);
		chatId = getIntent().getLongExtra(EXTRA_CHAT_ID, 0);
		initTitleBar(R.id.rl_tittle_bar);
		listView = (ListView) findViewById(R.id.chat_list);
		editText = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(this);
		// 服务号不能回复
		if (chatType == ChatService.CHAT_TYPE_SERVICE) {
			findViewById(R.id.ll_chat_input).setVisibility(View.GONE);
		}
		adapter = new ChatAdapter<ChatMsgEntity>(this, this);
		listView.setAdapter(adapter);
		reload();
		((TextView) findViewById(R.id.activity_bar_title)).setText(getShowName());

		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastConstants.ACTION_MESSAGE_RECEIVED);
		filter.addAction(BroadcastConstants.ACTION_MESSAGE_CHANGED);
		receiver = new MessageReceiver();
		ReceiverUtils.register(this, receiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	void reload() {
		adapter.setItems(ChatService.getInstance().getMessages(chatType, chatId));
		listView.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_send) {
			String text = editText.getText().toString().trim();
			if (text.length() == 0) {
				return;
			}
			ChatService.getInstance().sendText(chatType, chatId, text, atFriends);
			atFriends.clear();
			editText.setText("");
			reload();
		}
	}

	@Override
	public long getChatId() {
		return chatId;
	}

	/** 联系人昵称, 群名或服务号名; for a stranger, the name on his messages */
	@Override
	public String getShowName() {
		if (chatType == ChatService.CHAT_TYPE_SERVICE) {
			ServiceMessageRecent service = ChatService.getInstance().getServiceMessageRecent(chatId);
			if (service != null) {
				return service.getService_name();
			}
		} else if (chatType == 1) {
			Group group = ChatService.getInstance().getGroup(chatId);
			if (group != null) {
				return group.getGroup_nick_name();
			}
		} else {
			Contact contact = ChatService.getInstance().getContact(chatId);
			if (contact != null) {
				return contact.getNick_name();
			}
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).getSendId() == chatId) {
					return adapter.getItem(i).getNickname();
				}
			}
		}
		return String.valueOf(chatId);
	}

	@Override
	public void resendText(String text) {
		ChatService.getInstance().sendText(chatType, chatId, text, new ArrayList<UserBean>());
		reload();
	}

	/** 把文字 (如 "@昵称 ") 加到输入框 */
	public void setEditMsg(String msg) {
		editText.append(msg);
		editText.setSelection(editText.length());
	}

	/** 记下输入中 @ 到的人, sent with the next text */
	public void setAtFriend(UserBean user) {
		atFriends.add(user);
	}

	/**
	 * 头像的触摸结束. The avatar's long press is handled by the row's own long-click listener, so
	 * the screen has nothing pending to cancel.
	 */
	public void cancelHeadLongClick() {
	}

	private final class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			reload();
		}
	}
}
