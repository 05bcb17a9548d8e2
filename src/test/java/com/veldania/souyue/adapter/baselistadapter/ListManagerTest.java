/*
 * Wires BaseListAdapter2 and ListManager onto a plain ListView with one header inside a bare
 * FragmentActivity and feeds it five items parsed from JSON. It checks each row's view holder
 * type, then the actions on rows: open, up, down, favorite, share, comment and not interested.
 * Actions go to SouyueServer and are verified by reading its state, with await() polling until a
 * condition holds. Because of the header, adapter position p is list position p+1, which row() and
 * the click positions account for. The tall screen qualifier gives room for all five rows to be
 * laid out as child views at once.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.module.listmodule.DefaultItemBean;
import com.veldania.souyue.module.listmodule.SigleBigImgBean;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.video.VideoBiliViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import listitems.SectionItemHolder;
import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 资讯列表 (BaseListAdapter2 + ListManager), 接在页面里的方式与精华区相同 (表头、点行打开):
 * 各类型的行, 打开一项, 赞、踩、收藏、不感兴趣、分享与评论.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ListManagerTest {

	/**
	 * Base URL of the items: item n opens URL + n + ".html", and news() and comment() look records
	 * up by that same URL.
	 */
	private static final String URL = "http://news.souyue.example/list/";

	/**
	 * Condition for await(); done() runs on the test thread after each idle of the main looper.
	 */
	interface Check {
		boolean done();
	}

	@Test
	public void rowsByTypeAndTheirActions() throws Exception {
		SouyueServer.start();
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\","
				+ "\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		// A bare FragmentActivity hosts the list, so the test itself does the wiring a page would
		// do.
		final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final ListView listView = new ListView(activity);
		// The header takes list position 0, so every adapter row is shifted down by one.
		listView.addHeaderView(new TextView(activity));
		activity.setContentView(listView);
		List<Object> items = new ArrayList<Object>();
		// Arguments are class, viewType, id n, bottomViewType and extra footView JSON. Only item 1
		// carries dislike reasons, which the not-interested step uses.
		items.add(item(DefaultItemBean.class, 11, 1, 4, ",disLike:[{log:'low',tag:'内容质量差'},{log:'old',tag:'旧闻'}]"));
		items.add(item(DefaultItemBean.class, 13, 2, 2, ""));
		items.add(item(SigleBigImgBean.class, 80, 3, 1, ""));
		items.add(item(BaseListData.class, 1, 4, 1, ""));
		items.add(item(BaseListData.class, 83, 5, 0, ""));
		Object first = items.get(0);
		BaseListAdapter2 adapter = new BaseListAdapter2(activity, items);
		final ListManager listManager = new ListManager(activity, 12L);
		// The manager and adapter are linked both ways before setAdapter.
		listManager.bindListView(adapter, listView);
		adapter.setListManager(listManager);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// parent.getAdapter() here is the header-wrapping adapter, so positions include
				// the header: position 1 yields the first item.
				listManager.trackItemClick((BaseListData) parent.getAdapter().getItem(position));
			}
		});
		// Idles once so the list lays out its rows before row() reads children.
		shadowOf(Looper.getMainLooper()).idle();

		// 各类型的行
		assertTrue(row(listView, 0).getTag() instanceof OneImageItemHolder);
		// The holder follows the item's viewType. Items with viewType 11, 13, 80, 1 and 83 give
		// the five holders checked here, in that order.
		assertTrue(row(listView, 1).getTag() instanceof ThreeImageItemHolder);
		assertTrue(row(listView, 2).getTag() instanceof VideoBiliViewHolder);
		assertTrue(row(listView, 3).getTag() instanceof TextItemHolder);
		assertTrue(row(listView, 4).getTag() instanceof SectionItemHolder);
		// item() builds the title as 资讯 plus n, so adapter row 3 (n = 4) shows 资讯 4.
		assertEquals("资讯 4", ((TextView) row(listView, 3).findViewById(R.id.title)).getText().toString());

		// 点一行打开它
		shadowOf(listView).performItemClick(1);
		// List position 1 is adapter item 0 (n = 1) because of the header, so the opened URL ends
		// in 1.html.
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebSrcViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(URL + "1.html", open.getStringExtra("source_url"));

		// 赞、踩、收藏 (赞踩底栏)
		Thread.sleep(600); // 连点保护 (AppStateCheck): 与之前的点击隔开 500 ms 以上
		// Row 0 is item 1, whose footView has bottomViewType 4 and upCount 3.
		final TextView up = (TextView) row(listView, 0).findViewById(R.id.bottom_up);
		up.performClick();
		await(new Check() {
			public boolean done() {
				return up.isSelected();
			}
		});
		// upCount starts at 3 from item(), so one up shows 4.
		assertEquals("赞 4", up.getText().toString());
		// The server records the up as the token in the ups array of the news record for 1.html.
		assertTrue(has(news(1), "ups", "token-1001"));
		// The down click is not awaited on its own; the next await waits for its record in
		// detail.downs together with the favorite.
		row(listView, 0).findViewById(R.id.bottom_down).performClick();
		final TextView favorite = (TextView) row(listView, 0).findViewById(R.id.bottom_favorite);
		favorite.performClick();
		await(new Check() {
			public boolean done() {
				return favorite.isSelected() && downs().has(URL + "1.html");
			}
		});
		assertEquals("已收藏", favorite.getText().toString());
		assertTrue(has(news(1), "favorites", "token-1001"));
		// detail.downs maps each item URL to the tokens that pressed down on it.
		assertTrue(has(downs(), URL + "1.html", "token-1001"));

		// 分享: 选 QQ 好友, QQ (替身) 回答已取消
		Thread.sleep(600); // 连点保护 (AppStateCheck): 与上一次赞隔开 500 ms 以上
		row(listView, 0).findViewById(R.id.bottom_share).performClick();
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		// Item 3 of the share panel is chosen; after one idle the latest toast must report the
		// cancel.
		shadowOf(panel).clickOnItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());

		// 评论 (评论底栏): 写一句, 发送
		row(listView, 1).findViewById(R.id.bottom_comment).performClick();
		// Row 1 is item 2 (bottomViewType 2); its comment button must show the manager's input
		// view.
		assertTrue(listManager.getCircleInputView().isShowing());
		((EditText) listManager.getCircleInputView().findViewById(R.id.circle_follow_edit_text)).setText("列表里评论");
		listManager.getCircleInputView().findViewById(R.id.circle_follow_send).performClick();
		await(new Check() {
			public boolean done() {
				return !listManager.getCircleInputView().isShowing();
			}
		});
		assertEquals("列表里评论", comment(URL + "2.html").get("content").getAsString());
		// item() sets no comment count, so after this one comment the footView count must read 1.
		assertEquals(1, ((BaseListData) adapter.getItem(1)).getFootView().getCommentCount());

		// 不感兴趣: 选一个理由, 确定; 行被移走, 理由送到服务器
		row(listView, 0).findViewById(R.id.bottom_dislike).performClick();
		// popupWindow is read straight from ListManager; the dislike click left the reasons popup
		// in it.
		View popup = listManager.popupWindow.getContentView();
		TextView reason = (TextView) popup.findViewById(R.id.tv_uninterest_item1);
		// Dispatches only an ACTION_DOWN to the first reason view, not a click. The first disLike
		// entry of item 1 is log low with tag 内容质量差.
		reason.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		popup.findViewById(R.id.bt_homepage_delete_confirm).performClick();
		await(new Check() {
			public boolean done() {
				return SouyueServer.state().getAsJsonObject("list").getAsJsonArray("dislikes").size() > 0;
			}
		});
		// reasons in the recorded dislike maps each chosen log key to its tag.
		JsonObject dislike = SouyueServer.state().getAsJsonObject("list").getAsJsonArray("dislikes").get(0)
				.getAsJsonObject();
		assertEquals("内容质量差", dislike.getAsJsonObject("reasons").get("low").getAsString());
		// idleFor also runs tasks posted with a delay of up to 2 s, which removing the row needs
		// here. The 5 items minus the disliked one leave 4.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(4, adapter.getCount());
		assertFalse(adapter.getItems().contains(first));
		// Removes the recorded dislike so the server's dislikes array is left empty again.
		SouyueServer.state().getAsJsonObject("list").getAsJsonArray("dislikes").remove(0);
	}

	private static Object item(Class<?> type, int viewType, int n, int bottomType, String extraFoot) {
		String json = "{id:" + n + ",viewType:" + viewType + ",title:'资讯 " + n + "',image:['http://img.souyue.example/"
				+ n + ".png'],phoneImageUrl:'http://img.souyue.example/" + n + ".png',invoke:{url:'" + URL + n
				+ ".html',keyword:'资讯',srpId:'srp-news',title:'资讯 " + n + "'},footView:{bottomViewType:" + bottomType
				+ ",source:'搜悦',upCount:3" + extraFoot + "}}";
		return new Gson().fromJson(json, type);
	}

	private static View row(ListView listView, int position) {
		// Maps an adapter position to a child index: +1 for the header, minus the first visible
		// position. getChildAt returns null when that row is not laid out.
		return listView.getChildAt(position + 1 - listView.getFirstVisiblePosition());
	}

	/**
	 * Returns the first server news record whose url is URL + n + ".html". When none matches it
	 * returns an empty object, so has() yields false instead of throwing.
	 */
	private static JsonObject news(int n) {
		for (JsonElement e : SouyueServer.state().getAsJsonArray("news")) {
			if ((URL + n + ".html").equals(e.getAsJsonObject().get("url").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return new JsonObject();
	}

	/**
	 * First server comment whose url matches, in array order, or an empty object so get(...)
	 * yields null instead of the loop throwing.
	 */
	private static JsonObject comment(String url) {
		for (JsonElement e : SouyueServer.state().getAsJsonArray("comments")) {
			if (url.equals(e.getAsJsonObject().get("url").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return new JsonObject();
	}

	/**
	 * The downs object inside the server's detail object, keyed by item URL.
	 */
	private static JsonObject downs() {
		return SouyueServer.state().getAsJsonObject("detail").getAsJsonObject("downs");
	}

	/**
	 * True only if the named array exists and holds value as a string element; a missing array
	 * counts as false.
	 */
	private static boolean has(JsonObject news, String array, String value) {
		if (!news.has(array)) {
			return false;
		}
		for (JsonElement e : news.getAsJsonArray(array)) {
			if (e.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Up to 250 rounds of idling the main looper, checking, then sleeping 20 ms. After about 5 s
	 * without success it calls fail.
	 */
	private static void await(Check check) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.done()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("not done in time");
	}
}
