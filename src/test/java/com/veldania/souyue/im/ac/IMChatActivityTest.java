/*
 * Checks IMChatActivity for a one-to-one chat with user 1002, a stranger 1009, and a service
 * account 3001 with chat type 4. Rows are read by calling the adapter's getView directly, so no
 * layout pass is needed. Sending text must add a row at the old count, clear the input, and store
 * the message in the IM manager's history. Row layouts are checked per message type: the
 * red-packet tap toast, a recall notice, the verification-request dialog, and a service card that
 * hides the input bar. Each test signs in first through ImTestUser.
 */
package com.veldania.souyue.im.ac;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuita.sdk.TuitaIMManager;
import com.tuita.sdk.im.db.module.MessageHistory;
import com.veldania.souyue.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IMChatActivityTest {

	@Before
	public void signIn() {
		ImTestUser.signIn();
	}

	/**
	 * The chat type and id extras select the conversation; type 0 with a user id is a one-to-one
	 * chat in these tests.
	 */
	private static IMChatActivity open(int chatType, long chatId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class);
		intent.putExtra(IMChatActivity.EXTRA_CHAT_TYPE, chatType);
		intent.putExtra(IMChatActivity.EXTRA_CHAT_ID, chatId);
		return Robolectric.buildActivity(IMChatActivity.class, intent).setup().get();
	}

	/** The row of position as the list draws it. */
	private static View row(IMChatActivity chat, int position) {
		// Passes no convertView, so every call inflates a fresh row for that position.
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void sentTextIsStoredAndShownOnTheRight() {
		IMChatActivity chat = open(0, 1002);
		assertEquals("张三", text(chat.findViewById(R.id.rl_tittle_bar), R.id.activity_bar_title));
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		int before = list.getAdapter().getCount();

		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("晚上一起吃饭");
		chat.findViewById(R.id.btn_send).performClick();

		assertEquals(before + 1, list.getAdapter().getCount());
		// The sent message's row sits at the old count, i.e. it was appended last.
		View sent = row(chat, before);
		assertEquals("晚上一起吃饭", text(sent, R.id.tv_chatcontent));
		// the right-hand layout: sending state, no sender name
		assertNotNull(sent.findViewById(R.id.msg_adapter_item_sending));
		assertNull(sent.findViewById(R.id.msg_adapter_item_user_name));
		assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
		// The last entry in the stored history is the message just sent.
		List<MessageHistory> stored = TuitaIMManager.getInstance(chat).getMessages(0, 1002);
		assertEquals("晚上一起吃饭", stored.get(stored.size() - 1).getContent());
	}

	@Test
	public void eachMessageTypeRendersItsLayout() throws Exception {
		IMChatActivity chat = open(0, 1002);
		// Rows 0 to 2 of chat 1002 are the fixture's text message, red packet and recall notice,
		// in that order.
		assertEquals("你好，小悦！", text(row(chat, 0), R.id.tv_chatcontent));
		View packet = row(chat, 1);
		assertEquals("恭喜发财，大吉大利", text(packet, R.id.tv_red_packet_content));
		packet.findViewById(R.id.ll_red_packet_item).performClick();
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("\"张三\"撤回了一条消息", text(row(chat, 2), R.id.tv_sysmsg));

		// not a friend: the notice offers a verification request, which the dialog sends
		IMChatActivity stranger = open(0, 1009);
		// Row 1 of the stranger chat is the friend-verification notice, whose text ends with the
		// tappable request phrase.
		View notice = row(stranger, 1);
		assertTrue(text(notice, R.id.tv_sysmsg).startsWith("路人甲开启了好友验证"));
		assertTrue(text(notice, R.id.tv_sysmsg).endsWith("发送验证申请"));
		notice.findViewById(R.id.tv_sysmsg).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The request is sent in the background; runLooper(40) gives two 20 ms rounds before the
		// history is read.
		ImTestUser.runLooper(40);
		List<MessageHistory> stored = TuitaIMManager.getInstance(chat).getMessages(0, 1009);
		assertEquals("我是小悦", stored.get(stored.size() - 1).getContent());

		// a service account's message card
		IMChatActivity service = open(4, 3001);
		View card = row(service, 0);
		assertEquals("欢迎使用搜悦", text(card, R.id.total_tv));
		assertEquals("搜悦为你提供资讯、兴趣圈和直播。", text(card, R.id.total_tv_content));
		assertEquals("来自：搜悦小秘书", text(card, R.id.tv_comefrom));
		// A service-account chat has no input bar.
		assertEquals(View.GONE, service.findViewById(R.id.ll_chat_input).getVisibility());
	}

	@Test
	public void aRedPacketWhoseTextIsNotJsonIgnoresTaps() {
		// A type-25 message with plain text instead of JSON: its row shows empty content and the
		// tap shows no toast.
		TuitaIMManager.getInstance(RuntimeEnvironment.getApplication()).sendMessage(0, 1002, 1002, "张三", "", 25,
				"红包", null);
		IMChatActivity chat = open(0, 1002);
		// The message just sent is the last row.
		View packet = row(chat, ((ListView) chat.findViewById(R.id.chat_list)).getAdapter().getCount() - 1);
		assertEquals("", text(packet, R.id.tv_red_packet_content));
		packet.findViewById(R.id.ll_red_packet_item).performClick();
		assertNull(ShadowToast.getLatestToast());
	}
}
