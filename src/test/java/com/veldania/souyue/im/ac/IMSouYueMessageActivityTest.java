/*
 * Opens the service-message list for category id 0 and lets background loading run about 100 ms.
 * It checks the title, and that the swipe list holds two services with the expected name and
 * digest on the first. Clicking row 0 must start IMChatActivity with chat type 4 and id 3001, the
 * same extras the chat tests open it with.
 */
package com.veldania.souyue.im.ac;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.im.view.SwipeListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IMSouYueMessageActivityTest {

	@Before
	public void signIn() {
		ImTestUser.signIn();
	}

	@Test
	public void listsTheCategorysServicesAndOpensOnesChat() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMSouYueMessageActivity.class);
		// Passed as a long, 0L.
		intent.putExtra("cate_id", 0L);
		IMSouYueMessageActivity activity = Robolectric.buildActivity(IMSouYueMessageActivity.class, intent).setup().get();
		// 100 ms is five looper rounds of 20 ms.
		ImTestUser.runLooper(100);

		assertEquals("搜悦服务", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());
		SwipeListView list = (SwipeListView) activity.findViewById(R.id.delete_lv_list);
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		TextView name = (TextView) adapter.getView(0, null, list).findViewById(R.id.tv_name);
		TextView digest = (TextView) adapter.getView(0, null, list).findViewById(R.id.tv_digest);
		assertEquals("搜悦小秘书", name.getText().toString());
		assertEquals("欢迎使用搜悦", digest.getText().toString());

		// performItemClick with the row view, position 0 and its id fires the list's item-click
		// listener as a tap would.
		list.performItemClick(adapter.getView(0, null, list), 0, adapter.getItemId(0));
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(IMChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(4, chat.getIntExtra(IMChatActivity.EXTRA_CHAT_TYPE, -1));
		assertEquals(3001L, chat.getLongExtra(IMChatActivity.EXTRA_CHAT_ID, -1));
	}
}
