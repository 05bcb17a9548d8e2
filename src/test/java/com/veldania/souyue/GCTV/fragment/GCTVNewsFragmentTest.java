/*
 * Tests the star news list fragment against SouyueServer. Each test hosts the fragment in a bare
 * FragmentActivity with star arguments and polls the main looper until rows arrive. It then
 * compares the rows with the server state's news array for star s1. The second test adds older
 * items to that shared array so more than one page exists, and puts the original items back in
 * finally.
 */
package com.veldania.souyue.GCTV.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.veldania.souyue.R;
import com.veldania.souyue.circle.activity.DetailModuleActivity;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 明星动态列表: 列出明星的动态, 点一条打开详情页. */
@RunWith(RobolectricTestRunner.class)
public class GCTVNewsFragmentTest {

	@Test
	public void starNewsListOpensDetail() throws Exception {
		// Started before the fragment is attached, so the requests the fragment makes once it is
		// attached reach this server.
		SouyueServer.start();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		GCTVNewsFragment fragment = new GCTVNewsFragment();
		Bundle args = new Bundle();
		args.putString("starId", "s1");
		args.putString("starUid", "2002");
		args.putString("srp_id", "srp-star-s1");
		args.putString("keyword", "星光");
		fragment.setArguments(args);
		// commitNow attaches the fragment synchronously, so getView() is already non-null on the
		// next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

		ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.essence_post_list)).getRefreshableView();
		// Polls at most 200 times, idling the looper and sleeping 50 ms, about 10 s in all. It
		// stops once the adapter holds more than its header and footer rows, which means the first
		// news rows have arrived.
		for (int i = 0; i < 200 && list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// the server's news of s1 (a post to the star puts one more in front)
		com.google.gson.JsonArray news = SouyueServer.state().getAsJsonObject("star").getAsJsonObject("news").getAsJsonArray("s1");
		// A page holds at most 10 items, so 4 server items give 4 rows and 15 give 10.
		assertEquals(Math.min(10, news.size()), list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// 第 0 行是下拉的头部: 第二条动态在第 2 行
		list.performItemClick(null, 2, 2);
		// getNextStartedActivity pops the intent that the click recorded.
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(DetailModuleActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(news.get(1).getAsJsonObject().get("title").getAsString(), ((SearchResultItem) started.getSerializableExtra("SearchResultItem")).title());
		assertEquals(news.get(1).getAsJsonObject().get("dynamicId").getAsString(), started.getStringExtra("dynamicId"));
		// The detail page is told it was opened from this list through the string "1", not a
		// boolean.
		assertEquals("1", started.getStringExtra("isfromgctv"));
	}

	@Test
	public void pullDownWhileLoadingMoreShowsFirstPage() throws Exception {
		SouyueServer.start();
		com.google.gson.JsonArray news = SouyueServer.state().getAsJsonObject("star").getAsJsonObject("news").getAsJsonArray("s1");
		// A deep copy made before the array grows, used by finally to restore the exact original
		// items.
		com.google.gson.JsonArray before = news.deepCopy();
		// 再加 8 条较早的动态: 第一页 10 条, 第二页 3 条 (或更多)
		for (int order = 15; order >= 8; order--) {
			// Each added item clones item 0 and changes only its id, order and title. The loop
			// runs for order 15 down to 8, giving ids "915" to "98", and the items are appended
			// after the existing ones.
			com.google.gson.JsonObject old = news.get(0).getAsJsonObject().deepCopy();
			old.addProperty("dynamicId", "9" + order);
			old.addProperty("displayorder", order);
			old.addProperty("title", "旧动态 " + order);
			news.add(old);
		}
		try {
			FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			GCTVNewsFragment fragment = new GCTVNewsFragment();
			Bundle args = new Bundle();
			args.putString("starId", "s1");
			args.putString("starUid", "2002");
			fragment.setArguments(args);
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
			// Waits on the fragment's own adapter, which is visible to this package and holds no
			// header rows.
			for (int i = 0; i < 200 && fragment.adapter.getCount() == 0; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			// Exactly one full page is shown, because the server now holds more than 10 items.
			assertEquals(10, fragment.adapter.getCount());

			// 上拉加载的第二页还没答来时下拉刷新: 列表是第一页, 不是第二页
			fragment.loadDataMore(0, null);
			// The refresh is issued before the looper runs the load-more reply, so both requests
			// are pending at the same time.
			fragment.refresh();
			// reloadPending stays true until the refresh's reply has been applied, so this loop
			// ends after the first page lands.
			for (int i = 0; i < 200 && fragment.reloadPending; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertEquals(10, fragment.adapter.getCount());
			// The first item matching server item 0 shows the list is the first page, not page two
			// appended or swapped in.
			assertEquals(news.get(0).getAsJsonObject().get("title").getAsString(),
					fragment.adapter.getItems().get(0).getTitle());
		} finally {
			// Empties the array in place, because the server state holds this same JsonArray
			// object.
			while (news.size() > 0) {
				news.remove(0);
			}
			news.addAll(before);
		}
	}
}
