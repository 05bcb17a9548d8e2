/*
 * Checks share-card rendering in IMChatActivity. A type-28 message whose text is JSON with hostId,
 * avRoomId and liveId renders a card. Tapping that card starts LiveActivity after filling
 * CurLiveInfo from those fields. Type-9 and type-32 messages with plain non-JSON text still render
 * as cards, and tapping the type-9 card starts nothing. Messages are sent through the IM manager
 * before the activity opens, so they are the last rows.
 */
package com.veldania.souyue.im.render;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tuita.sdk.TuitaIMManager;
import com.veldania.souyue.R;
import com.veldania.souyue.im.ac.IMChatActivity;
import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.activity.LiveActivity;
import com.veldania.souyue.live.model.CurLiveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareMsgRenderTest {

	@Test
	public void aSharedLiveCardOpensItsRoom() throws Exception {
		// Prepares the live-room fixture that the tapped card's room launch uses.
		LiveTestSupport.start();
		// 张三 shares 阿杰's live 505 in the chat
		TuitaIMManager.getInstance(RuntimeEnvironment.getApplication()).sendMessage(0, 1002, 1002, "张三", "", 28,
				"{\"hostId\":\"2002\",\"avRoomId\":9005,\"liveId\":\"505\"}", null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class);
		intent.putExtra(IMChatActivity.EXTRA_CHAT_TYPE, 0);
		intent.putExtra(IMChatActivity.EXTRA_CHAT_ID, 1002L);
		IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, intent).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		// The shared live card is the last row, since it was sent just before opening.
		View card = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals("搜悦", ((TextView) card.findViewById(R.id.im_logo_icon)).getText().toString());

		card.findViewById(R.id.ll_msg_share).performClick();
		Intent room = shadowOf(chat).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
		// CurLiveInfo is static and is filled from the card's JSON: liveId "505", hostId "2002",
		// and avRoomId 9005 as the room number.
		assertEquals("505", CurLiveInfo.getLiveId());
		assertEquals("2002", CurLiveInfo.getHostID());
		assertEquals(9005, CurLiveInfo.getRoomNum());
	}

	@Test
	public void cardsWhoseTextIsNotJsonShowAndIgnoreTaps() {
		TuitaIMManager im = TuitaIMManager.getInstance(RuntimeEnvironment.getApplication());
		im.sendMessage(0, 1002, 1002, "张三", "", 9, "看看这条新闻", null);
		im.sendMessage(0, 1002, 1002, "张三", "", 32, "来我的兴趣圈", null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class);
		intent.putExtra(IMChatActivity.EXTRA_CHAT_TYPE, 0);
		intent.putExtra(IMChatActivity.EXTRA_CHAT_ID, 1002L);
		IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, intent).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		int count = list.getAdapter().getCount();
		View circle = list.getAdapter().getView(count - 1, null, list);
		assertEquals("兴趣圈", ((TextView) circle.findViewById(R.id.im_logo_icon)).getText().toString());

		// count - 2 is the type-9 message, sent before the type-32 one. Its plain text leads to no
		// started activity.
		list.getAdapter().getView(count - 2, null, list).findViewById(R.id.ll_msg_share).performClick();
		assertNull(shadowOf(chat).getNextStartedActivity());
	}
}
