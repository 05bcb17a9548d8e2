/*
 * Hosts IndexFragment in a bare FragmentActivity with srpId srp-later, for which the fake server
 * has no list yet, and waits for the loading spinner to go away. It then checks that the no-data
 * overlay and its image show. Next it adds one item under act.index.srp-later in the server state
 * and taps the overlay to retry. Finally it polls until the list adapter has an entry, expecting
 * the title string as item 0 and the overlay hidden.
 */
package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 首页列表: 没有数据时显示提示, 服务器有了资讯后点提示重取. */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

	@Test
	public void retryAfterNoDataLoadsList() throws Exception {
		SouyueServer.start();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		IndexFragment fragment = new IndexFragment();
		Bundle args = new Bundle();
		args.putString("srpId", "srp-later");
		args.putString("keyword", "稍后");
		fragment.setArguments(args);
		// commitNow attaches the fragment synchronously, so getView() is non-null on the next
		// line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

		View overlay = fragment.getView().findViewById(R.id.ll_data_loading);
		View progress = fragment.getView().findViewById(R.id.loading_progress_bar);
		// Up to 200 rounds of 50 ms, about 10 s, while the progress bar stays visible; the loop
		// ends as soon as loading stops.
		for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.loading_image).getVisibility());

		// 服务器上有了这个频道的资讯, 用户点提示重试
		JsonObject item = new JsonObject();
		item.addProperty("title", "新到的资讯");
		JsonArray list = new JsonArray();
		list.add(item);
		// Added before the tap, because the retry fetches from the server when it runs.
		SouyueServer.state().getAsJsonObject("act").getAsJsonObject("index").add("srp-later", list);
		overlay.performClick();
		ListView listView = (ListView) fragment.getView().findViewById(R.id.act_index_list);
		for (int i = 0; i < 200 && listView.getAdapter().getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The adapter's item 0 is the title string itself, not the JSON object.
		assertEquals("新到的资讯", listView.getAdapter().getItem(0));
		assertEquals(View.GONE, overlay.getVisibility());
	}
}
