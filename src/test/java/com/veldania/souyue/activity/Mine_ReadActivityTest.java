/*
 * Drives the reading screen end to end against SouyueServer with a signed-in user. It waits for
 * the category list to fill from the server, clicks the fourth row and checks that this starts
 * MyFavoriteActivity. It then builds that activity from the captured intent and waits for its
 * list. Both waits poll the main looper, because the list data arrives asynchronously.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.veldania.souyue.R;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的阅读: 分类来自服务器, 点 "我的收藏" 打开收藏页, 收藏页列出用户的收藏. */
@RunWith(RobolectricTestRunner.class)
public class Mine_ReadActivityTest {

	@Test
	public void categoriesFromServerAndRowOpensItsScreen() throws Exception {
		SouyueServer.start();
		// The user is saved before setup(), so it is already in UserManager when the activity
		// starts.
		UserManager.getInstance().saveUser(new Gson().fromJson(
				"{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\"}", User.class));
		Mine_ReadActivity activity = Robolectric.buildActivity(Mine_ReadActivity.class,
				new Intent().setClassName("com.veldania.souyue", Mine_ReadActivity.class.getName())).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.discover_list);
		// Polls up to 200 times, idling the main looper and sleeping 50 ms each time (about 10 s
		// at most), until the adapter is non-empty. If it never fills, the count assertion below
		// fails, not the loop.
		for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(6, list.getAdapter().getCount());

		// Position 3 is the fourth of the six rows counted above.
		shadowOf(list).performItemClick(3);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyFavoriteActivity.class.getName(), next.getComponent().getClassName());

		// Building from the captured intent carries over whatever extras the click put on it.
		MyFavoriteActivity favorites = Robolectric.buildActivity(MyFavoriteActivity.class, next).setup().get();
		ListView favoriteList = (ListView) favorites.findViewById(R.id.act_favorite_list);
		for (int i = 0; i < 200 && favoriteList.getAdapter().getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The expected value is a String, and String.equals only matches another String, so this
		// adapter's items are the titles themselves.
		assertEquals("春季赏花指南", favoriteList.getAdapter().getItem(0));
	}
}
