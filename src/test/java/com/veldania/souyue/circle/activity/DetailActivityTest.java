/*
 * Tests the post detail screen against SouyueServer, mostly for blog 31. The first test reads the
 * title, page and comments, then does up, favorite, comment and share, checking each in the
 * server's news record. Later tests use open() to wait for a loaded post, reply() to post a reply
 * under a named comment and replies() to read it back. They edit the server's comments directly
 * and restore them at the end. All waiting goes through CDSBWebSrcActivityTest.await with a
 * Callable condition. The last test opens blog 32 and follows its channel to the circle home.
 */
package com.veldania.souyue.circle.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.activeshow.activity.InCommunityActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.SouyueServer;

import static com.veldania.souyue.circle.activity.CDSBWebSrcActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 帖子详情: 打开帖子, 读正文与评论, 频道, 赞, 收藏, 评论, 回复评论, 分享给搜悦好友. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	/**
	 * Page URL of blog 31; news() and the comment filters match server records by this url.
	 */
	private static final String URL = "http://circle.souyue.example/post/31.html";

	/**
	 * Reads the server's news array afresh on each call, so it always sees live changes. Returns
	 * the record for URL, or null if none.
	 */
	private static JsonObject news() {
		for (int i = 0; i < SouyueServer.state().getAsJsonArray("news").size(); i++) {
			JsonObject news = SouyueServer.state().getAsJsonArray("news").get(i).getAsJsonObject();
			if (URL.equals(news.get("url").getAsString())) {
				return news;
			}
		}
		return null;
	}

	/**
	 * Condition for await: true once the news record has the key as an array whose JSON text
	 * contains token. This matches by substring, not by element.
	 */
	private static Callable<Boolean> has(final String key, final String token) {
		return new Callable<Boolean>() {
			public Boolean call() {
				JsonArray array = news().getAsJsonArray(key);
				return array != null && array.toString().contains(token);
			}
		};
	}

	@Test
	public void readsLikesFavouritesCommentsAndShares() throws Exception {
		SouyueServer.start();
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\","
				+ "\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		Intent intent = new Intent().setClassName("com.veldania.souyue", DetailActivity.class.getName())
				.putExtra("blog_id", "31");
		final DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		// Waits for three comment rows and for detailUrl to equal URL, both set by the screen's
		// requests.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.commentAdapter.getCount() == 3 && URL.equals(activity.detailUrl);
			}
		});
		assertEquals("周末去拍樱花", activity.titleView.getText().toString());
		// The web view must have been asked to load the post URL.
		assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
		// 网页加载完: 正文与底栏出现
		shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, URL);
		assertEquals(View.VISIBLE, activity.webView.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_toolbar).getVisibility());

		// 频道 "摄影" 打开关键词页
		((ViewGroup) activity.indicator.getChildAt(0)).getChildAt(1).performClick();
		// Child 1 of the indicator's first group is the 摄影 channel, and it must open SRPActivity
		// with that keyword.
		Intent srp = shadowOf(activity).getNextStartedActivity();
		assertEquals(SRPActivity.class.getName(), srp.getComponent().getClassName());
		assertEquals("摄影", srp.getStringExtra("keyword"));

		activity.findViewById(R.id.detail_up_button).performClick();
		// Each action is awaited until the token appears in the matching server array, up first
		// and then favorite.
		await(has("ups", "token-1001"));
		activity.findViewById(R.id.detail_favorite_button).performClick();
		await(has("favorites", "token-1001"));

		activity.findViewById(R.id.detail_write_comment).performClick();
		((EditText) activity.commentDialog.findViewById(R.id.circle_follow_edit_text)).setText("我也想去");
		activity.commentDialog.findViewById(R.id.circle_follow_send).performClick();
		// The new comment makes four adapter rows.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.commentAdapter.getCount() == 4;
			}
		});
		// The server's commentsCount and the shown count are checked separately from the row
		// total: 4 rows, count 3.
		assertEquals(3, news().get("commentsCount").getAsInt());
		assertEquals("3", activity.commentCountText.getText().toString());

		activity.findViewById(R.id.detail_share_button).performClick();
		// Item 0 of the share dialog, then the positive button of the next dialog; the server's
		// shareCount must become 1.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return news().has("shareCount");
			}
		});
		assertEquals(1, news().get("shareCount").getAsInt());
	}

	/** 显示着评论 content 的那一行下的回复 */
	private static String replies(DetailActivity activity, String content) {
		// CommFixture.text finds the view showing content, and its parent is taken as the row that
		// holds the replies view.
		View row = (View) CommFixture.text(activity.commentListView, content).getParent();
		return ((TextView) row.findViewById(R.id.detail_comment_replies)).getText().toString();
	}

	/** 点评论 content, 回复: 空的不发; 写上 text 发出, 等回复显示在它下面 */
	private static void reply(final DetailActivity activity, final String content, final String text) throws Exception {
		// Clicking a comment starts a reply to it; the empty send and its toast confirm the dialog
		// is open before text is set.
		CommFixture.text(activity.commentListView, content).performClick();
		activity.commentDialog.findViewById(R.id.circle_follow_send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) activity.commentDialog.findViewById(R.id.circle_follow_edit_text)).setText(text);
		activity.commentDialog.findViewById(R.id.circle_follow_send).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Reply text shows as 小悦, a full-width colon, then the text.
				return replies(activity, content).equals("小悦：" + text);
			}
		});
	}

	/** 打开帖子 31, 等正文加载完, 评论列表显示出来 (热门评论在最前) */
	private static DetailActivity open() throws Exception {
		Intent intent = new Intent().setClassName("com.veldania.souyue", DetailActivity.class.getName())
				.putExtra("blog_id", "31");
		final DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		// Ties detailUrl and the shown count to the server's commentsCount, or 0 when there is no
		// record for URL.
		await(new Callable<Boolean>() {
			public Boolean call() {
				// 评论数是服务器记的数 (布局里先是 "0")
				return URL.equals(activity.detailUrl) && activity.commentCountText.getText().toString()
						.equals(String.valueOf(news() == null ? 0 : news().get("commentsCount").getAsInt()));
			}
		});
		// The page is finished by hand, then a second wait looks for a known comment's text in the
		// list.
		shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, URL);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return CommFixture.text(activity.commentListView, "上周去过，人好多") != null;
			}
		});
		return activity;
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void repliesShowUnderTheirComments() throws Exception {
		CommFixture.signIn();
		DetailActivity activity = open();
		// The count and row total are taken before replying; replies must change neither.
		String count = activity.commentCountText.getText().toString();
		int rows = activity.commentAdapter.getCount();
		reply(activity, "上周去过，人好多", "人少的时候是清晨");
		reply(activity, "求拍摄参数", "f/8 1/250");
		assertEquals(rows, activity.commentAdapter.getCount());
		assertEquals(count, activity.commentCountText.getText().toString());

		// 重新打开: 回复仍在各自的评论下, 评论数不变
		DetailActivity again = open();
		// Opening again must show the same count and each reply under its own comment, read back
		// from the server.
		assertEquals(count, again.commentCountText.getText().toString());
		assertEquals("小悦：人少的时候是清晨", replies(again, "上周去过，人好多"));
		assertEquals("小悦：f/8 1/250", replies(again, "求拍摄参数"));
		// Removes replyList from every server comment to undo both replies.
		for (int i = 0; i < SouyueServer.state().getAsJsonArray("comments").size(); i++) {
			SouyueServer.state().getAsJsonArray("comments").get(i).getAsJsonObject().remove("replyList");
		}
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void newCommentsAfterAReplyPageEachCommentOnce() throws Exception {
		CommFixture.signIn();
		// all is the live server array; seeded is a deep copy used to restore it.
		JsonArray all = SouyueServer.state().getAsJsonArray("comments");
		JsonArray seeded = all.deepCopy();
		// The original count is kept to put it back at the end.
		int count = news().get("commentsCount").getAsInt();
		final DetailActivity activity = open();
		// 回复一条评论, 再写满一页 (5 条) 新评论: 每条新的都在最前
		reply(activity, "上周去过，人好多", "人少的时候是清晨");
		// With h hot comments, rows 0 to h-1 are hot, so row h is the newest ordinary comment.
		// Each new comment is awaited there.
		for (int i = 1; i <= 5; i++) {
			final String text = "刚写的" + i;
			activity.findViewById(R.id.detail_write_comment).performClick();
			((EditText) activity.commentDialog.findViewById(R.id.circle_follow_edit_text)).setText(text);
			activity.commentDialog.findViewById(R.id.circle_follow_send).performClick();
			await(new Callable<Boolean>() {
				public Boolean call() {
					return text.equals(activity.commentAdapter.getItem(activity.hotComments.size()).getContent());
				}
			});
		}
		// 重新打开, 翻到最早的一条: 服务器上这帖的每条评论按序各列一次
		final List<String> expected = new ArrayList<String>();
		// Expected order is the server array order filtered to this post, read after the new
		// comments were added.
		for (JsonElement e : all) {
			if (URL.equals(e.getAsJsonObject().get("url").getAsString())) {
				expected.add(e.getAsJsonObject().get("content").getAsString());
			}
		}
		final DetailActivity again = open();
		// footerView loads more comments; the wait ends when the oldest known comment is the last
		// row.
		again.footerView.performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "上周去过，人好多".equals(again.commentAdapter.getItem(again.commentAdapter.getCount() - 1).getContent());
			}
		});
		List<String> listed = new ArrayList<String>();
		// Skips the hot rows at the top. The ordinary comments left must equal expected, with no
		// repeats or gaps.
		for (int i = again.hotComments.size(); i < again.commentAdapter.getCount(); i++) {
			listed.add(again.commentAdapter.getItem(i).getContent());
		}
		assertEquals(expected, listed);
		// Empties the live array in place and refills it from the copy, so the server keeps the
		// same JsonArray object.
		while (all.size() > 0) {
			all.remove(0);
		}
		all.addAll(seeded);
		news().addProperty("commentsCount", count);
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void deletingOwnHotCommentTakesBothRows() throws Exception {
		CommFixture.signIn();
		// 自己的一条热门评论: 列在热门与最新两处
		SouyueServer.state().getAsJsonArray("comments").asList().add(0, JsonParser.parseString("{\"url\":\"" + URL
				+ "\",\"comment_id\":50,\"sort_num\":50,\"content\":\"我的热评\",\"nickname\":\"小悦\",\"user_id\":1001,\"hot\":true}"));
		final int count = news().get("commentsCount").getAsInt();
		// The count is raised by one to match the added comment; deleting it must bring the count
		// back.
		news().addProperty("commentsCount", count + 1);
		final DetailActivity activity = open();
		final int rows = activity.commentAdapter.getCount();
		// Long click, then the positive button of the confirm dialog, deletes the comment.
		CommFixture.text(activity.commentListView, "我的热评").performLongClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The comment was shown twice, in the hot list and the latest list, so the row
				// total drops by 2.
				return activity.commentAdapter.getCount() == rows - 2;
			}
		});
		assertEquals(null, CommFixture.text(activity.commentListView, "我的热评"));
		assertEquals(String.valueOf(count), activity.commentCountText.getText().toString());
		// The shown count and the server count must both drop back to the value before the insert.
		assertEquals(count, news().get("commentsCount").getAsInt());
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void anAnonymousCommentShowsNoName() throws Exception {
		CommFixture.signIn();
		int count = news().get("commentsCount").getAsInt();
		final DetailActivity activity = open();
		activity.findViewById(R.id.detail_write_comment).performClick();
		// The anonymous toggle is clicked before the text is set and sent.
		activity.commentDialog.findViewById(R.id.circle_follow_anonymous).performClick();
		((EditText) activity.commentDialog.findViewById(R.id.circle_follow_edit_text)).setText("不留名");
		activity.commentDialog.findViewById(R.id.circle_follow_send).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return CommFixture.text(activity.commentListView, "不留名") != null;
			}
		});
		View row = (View) CommFixture.text(activity.commentListView, "不留名").getParent();
		// The row of the anonymous comment must show an empty name.
		assertEquals("", ((TextView) row.findViewById(R.id.detail_comment_name)).getText().toString());
		// The new comment is taken to be the first element of the server array and removed, and
		// the count is reset.
		SouyueServer.state().getAsJsonArray("comments").remove(0);
		news().addProperty("commentsCount", count);
	}

	@Test
	public void circleTabOpensTheCircleHome() throws Exception {
		SouyueServer.start();
		Intent intent = new Intent().setClassName("com.veldania.souyue", DetailActivity.class.getName())
				.putExtra("blog_id", "32");
		// Blog 32 differs from 31 in where its channel leads.
		final DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		// navigationBars being non-null is the sign that the post's data has arrived.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.navigationBars != null;
			}
		});
		// 频道 "器材": 这个帖子的频道进圈子首页
		((ViewGroup) activity.indicator.getChildAt(0)).getChildAt(1).performClick();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(InCommunityActivity.class.getName(), home.getComponent().getClassName());
		// The circle home is built from the captured intent and polled until the post title 周末去拍樱花
		// shows in its content view.
		final InCommunityActivity circle = Robolectric.buildActivity(InCommunityActivity.class, home).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return CommFixture.text(circle.findViewById(R.id.ll_content_view), "周末去拍樱花") != null;
			}
		});
	}
}
