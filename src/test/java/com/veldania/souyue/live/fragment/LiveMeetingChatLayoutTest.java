/*
 * Opens a meeting room through LiveTestSupport.openMeeting, finds the chat page in the bottom
 * pager and checks its message list. It expects five entries for all, three for host-only via the
 * switch popup, and five again after switching back. A comment typed into the input dialog must
 * then arrive as the last entry.
 */
package com.veldania.souyue.live.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveMeetingActivity;
import com.veldania.souyue.live.model.ChatMeetEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveMeetingChatLayoutTest {

	private static String last(ListView list) {
		// Returns getContext() of the adapter's last item, read as a ChatMeetEntity.
		return ((ChatMeetEntity) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getContext();
	}

	@Test
	public void switchesBetweenAllAndHostOnlyAndSendsAComment() throws Exception {
		LiveTestSupport.start();
		LiveMeetingActivity meeting = LiveTestSupport.openMeeting();
		// the chat is the bottom pager's second page
		ViewGroup pager = (ViewGroup) meeting.findViewById(R.id.meeting_bottom_pager);
		LiveMeetingChatLayout chat = null;
		// Pages are matched by type, not position, and the loop keeps the last match.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof LiveMeetingChatLayout) {
				chat = (LiveMeetingChatLayout) pager.getChildAt(i);
			}
		}
		final ListView list = (ListView) chat.findViewById(R.id.im_msg_listview);
		assertEquals(5, list.getAdapter().getCount());

		// only the host's comments (with the welcome and the host's brief), then all again
		chat.findViewById(R.id.imgbtn_change_content).performClick();
		// The first popup's content view is kept and reused for the switch back below.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.btn_change_content_host_only).performClick();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("周六早上见", ((ChatMeetEntity) list.getAdapter().getItem(0)).getContext());
		chat.findViewById(R.id.imgbtn_change_content).performClick();
		popup.findViewById(R.id.btn_change_content_all).performClick();
		assertEquals(5, list.getAdapter().getCount());

		// a comment goes to the room and comes back into the list
		chat.findViewById(R.id.btn_input_message).performClick();
		// The input dialog is the latest dialog shown after the click.
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.input_message)).setText("几点集合");
		// confrim_btn sends the text. The wait checks the list, so the message must come back from
		// the room, not only leave the dialog.
		input.findViewById(R.id.confrim_btn).performClick();
		LiveTestSupport.waitFor("the comment", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "几点集合".equals(last(list));
			}
		});
	}
}
