/*
 * Checks the room's message input dialog in two tests. In the first, emoji taps on the panel's
 * grid put codes such as [微笑] into the text at the cursor, the last cell deletes a whole code, and
 * a sent message reaches the room's chat list. The second shows delete removing a lone ] and an
 * Enter press sending the text once. Each test opens the dialog from the room and takes the latest
 * dialog from ShadowDialog, and each finds messages by polling the chat adapter's last item.
 */
package com.veldania.souyue.live.views.customviews;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveActivity;
import com.veldania.souyue.live.model.ChatEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EmojiInputDialogTest {

	@Test
	public void emojiIsInsertedAsItsCodeDeletedWholeAndSent() throws Exception {
		LiveTestSupport.start();
		LiveActivity room = LiveTestSupport.enterAsAudience();
		room.findViewById(R.id.btn_input_message).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = (EditText) dialog.findViewById(R.id.input_message);
		input.setText("加油");
		// The cursor goes at index 2, the end of the two-character text, so the emoji lands after
		// it.
		input.setSelection(2);

		// the emoji panel: the first page's first emoji, then the delete key
		GridView grid = emojiPanel(dialog);
		// Cells are made through the adapter's getView and clicked directly, so no grid layout
		// pass is needed.
		grid.getAdapter().getView(0, null, grid).performClick();
		assertEquals("加油[微笑]", input.getText().toString());
		// The last cell is the delete key; it removes the whole [微笑] code, not just one character.
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
		assertEquals("加油", input.getText().toString());
		// The third cell's code, [爱心], stays in the text and is sent below.
		grid.getAdapter().getView(2, null, grid).performClick();

		dialog.findViewById(R.id.confrim_btn).performClick();
		final ListView chat = (ListView) room.findViewById(R.id.im_msg_listview);
		LiveTestSupport.waitFor("the message in the room", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				int last = chat.getAdapter().getCount() - 1;
				// Checks only the last item, so the wait ends when the sent text is the newest
				// entry.
				return last >= 0 && "加油[爱心]".equals(((ChatEntity) chat.getAdapter().getItem(last)).getContext());
			}
		});
	}

	/** the delete key takes a "]" typed alone; Enter sends the text once */
	@Test
	public void deleteTakesALoneBracketAndEnterSendsOnce() throws Exception {
		LiveTestSupport.start();
		LiveActivity room = LiveTestSupport.enterAsAudience();
		room.findViewById(R.id.btn_input_message).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = (EditText) dialog.findViewById(R.id.input_message);
		input.setText("出发]");
		// The cursor sits after the ], at the end of the three-character text, so delete finds the
		// bracket right before it.
		input.setSelection(3);
		GridView grid = emojiPanel(dialog);
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
		assertEquals("出发", input.getText().toString());

		// A full down and up pair of Enter sends 出发; the count at the end shows it went out once,
		// not once per key event.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		input.setText("到了");
		dialog.findViewById(R.id.confrim_btn).performClick();
		final ListView chat = (ListView) room.findViewById(R.id.im_msg_listview);
		LiveTestSupport.waitFor("the second message in the room", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				int last = chat.getAdapter().getCount() - 1;
				return last >= 0 && "到了".equals(((ChatEntity) chat.getAdapter().getItem(last)).getContext());
			}
		});
		// Counts 出发 over the whole chat list, which must come to exactly one.
		int sent = 0;
		for (int i = 0; i < chat.getAdapter().getCount(); i++) {
			sent += "出发".equals(((ChatEntity) chat.getAdapter().getItem(i)).getContext()) ? 1 : 0;
		}
		assertEquals(1, sent);
	}

	/** Opens the input dialog's emoji panel and gives its first page's grid. */
	private static GridView emojiPanel(Dialog dialog) throws Exception {
		// Opens the panel and runs 200 so the pager's pages are created.
		dialog.findViewById(R.id.im_add_emoji).performClick();
		LiveTestSupport.run(200);
		ViewPager pages = (ViewPager) dialog.findViewById(R.id.viewpager);
		GridView grid = null;
		// Keeps the last GridView among the pager's children, or null if none was created.
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i) instanceof GridView) {
				grid = (GridView) pages.getChildAt(i);
			}
		}
		return grid;
	}
}
