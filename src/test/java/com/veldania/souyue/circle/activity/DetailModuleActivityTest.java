/*
 * Drives the post-detail screen under Robolectric against the in-process SouyueServer fake,
 * reading and mutating its shared JSON state through SouyueServer.state(). Each test opens
 * DetailModuleActivity with an intent naming post 32 and uses await to wait for the asynchronous
 * loads. It then clicks views and checks both the UI and the server arrays the clicks changed. The
 * state is shared across tests, so the first test puts back the posts list and removes comment
 * 43's replies at its end. The anonymous-reply test also strips the replies it added.
 */
package com.veldania.souyue.circle.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.SouyueServer;

import static com.veldania.souyue.circle.activity.CDSBWebSrcActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 模板详情 (明星动态打开的帖子): 正文与评论, 频道 (关键词页或圈子首页), 更多里的赞与举报, 管理员置顶与删除, 加入圈子, 回复评论. */
@RunWith(RobolectricTestRunner.class)
public class DetailModuleActivityTest {

	/**
	 * Looked up again on every call rather than held in a field, so each assertion reads whatever
	 * the server holds at that moment.
	 */
	private static JsonObject detail() {
		return SouyueServer.state().getAsJsonObject("detail");
	}

	/** 点最近弹出的菜单的第 index 项 */
	private static void menuItem(int index) {
		// Relies on the menu being the most recently shown dialog, with a content view holding one
		// container whose children are the items in display order; index 5 therefore means the
		// sixth item.
		Dialog menu = ShadowDialog.getLatestDialog();
		((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index).performClick();
	}

	/**
	 * Polling condition for await that turns true once the named array under detail holds exactly
	 * size entries. If the key is absent, getAsJsonArray returns null and call throws a
	 * NullPointerException.
	 */
	private static Callable<Boolean> size(final String key, final int size) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return detail().getAsJsonArray(key).size() == size;
			}
		};
	}

	/** 帖子 32 下的评论 */
	private static JsonObject comment43() {
		// Linear scan of the shared comments array by comment_id. It returns null when no entry
		// has id 43, and callers would then fail on their first dereference.
		for (int i = 0; i < SouyueServer.state().getAsJsonArray("comments").size(); i++) {
			JsonObject c = SouyueServer.state().getAsJsonArray("comments").get(i).getAsJsonObject();
			if (c.get("comment_id").getAsInt() == 43) {
				return c;
			}
		}
		return null;
	}

	@Test
	public void showsPostTabsAndActions() throws Exception {
		SouyueServer.start();
		// Holds the server's own JSON object, so the later reply assertion sees what the server
		// added to it, and cleanup can remove it again.
		final JsonObject comment = comment43();
		final JsonArray posts = SouyueServer.state().getAsJsonObject("comm").getAsJsonArray("posts");
		// The deepCopy snapshot serves two steps: the delete step compares sizes against it, and
		// cleanup refills the live array from it.
		final JsonArray before = posts.deepCopy();
		// Signs in as user 1001 with token-1001; that token is what the join step later expects to
		// find in circle 12's member list.
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\","
				+ "\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
		// 如 GCTVNewsFragment: 动态的条目与 id
		Intent intent = new Intent().setClassName("com.veldania.souyue", DetailModuleActivity.class.getName())
				.putExtra("isfromgctv", "1").putExtra("starId", "7").putExtra("starUid", "1001").putExtra("dynamicId", "32");
		// setup() runs create, start and resume, but the post and its comments arrive
		// asynchronously, hence the await on the adapter count.
		final DetailModuleActivity activity = Robolectric.buildActivity(DetailModuleActivity.class, intent).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.commentAdapter.getCount() == 1;
			}
		});
		assertEquals("新手相机怎么选", activity.titleView.getText().toString());
		assertEquals(View.VISIBLE, activity.nativeContent.getVisibility());

		// 频道 "器材" 打开关键词页
		((ViewGroup) activity.indicator.getChildAt(0)).getChildAt(1).performClick();
		Intent srp = shadowOf(activity).getNextStartedActivity();
		assertEquals(SRPActivity.class.getName(), srp.getComponent().getClassName());
		assertEquals("器材", srp.getStringExtra("keyword"));

		// 更多: 举报 (第 6 项)
		activity.findViewById(R.id.detail_more).performClick();
		// The sixth item of the more-menu reports the post. The server records blog id 32 together
		// with circle id 12.
		menuItem(5);
		await(size("reports", 1));
		assertEquals("32", detail().getAsJsonArray("reports").get(0).getAsJsonObject().get("blog_id").getAsString());
		assertEquals("12", detail().getAsJsonArray("reports").get(0).getAsJsonObject().get("circle_id").getAsString());

		// 管理: 置顶
		activity.findViewById(R.id.detail_admin).performClick();
		// The first admin-menu item pins the post, recorded on the server with op "1".
		menuItem(0);
		await(size("adminOps", 1));
		assertEquals("1", detail().getAsJsonArray("adminOps").get(0).getAsJsonObject().get("op").getAsString());

		// 加入圈子
		activity.findViewById(R.id.detail_subscribe).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.detail_subscribe).getVisibility() == View.GONE;
			}
		});
		assertEquals("[\"token-1001\"]", detail().getAsJsonObject("members").get("12").toString());

		// 赞评论
		activity.findViewById(R.id.detail_comment_content).performClick();
		// In the comment's action dialog, item 1 likes the comment, and the test waits until the
		// shown like count reads 2; item 0 is reply.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(((TextView) activity.findViewById(R.id.detail_comment_good)).getText().toString());
			}
		});

		// 回复这条评论: 显示在它下面, 记在它的回复里, 评论数不变; 重新打开时仍是一条评论, 带着回复
		activity.findViewById(R.id.detail_comment_content).performClick();
		// Item 0 opens the reply dialog; the text is sent through the dialog's own send button.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((EditText) activity.commentDialog.findViewById(R.id.circle_follow_edit_text)).setText("50mm 够用");
		activity.commentDialog.findViewById(R.id.circle_follow_send).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "小悦：50mm 够用".equals(((TextView) activity.findViewById(R.id.detail_comment_replies)).getText().toString());
			}
		});
		assertEquals("50mm 够用", comment.getAsJsonArray("replyList").get(0).getAsJsonObject().get("content").getAsString());
		// Replies are stored under the comment rather than as new comments, so the post's comment
		// count stays at 1.
		assertEquals("1", activity.commentCountText.getText().toString());
		// A second activity on the same intent reloads everything from the server. The null check
		// covers the time before the replies view has been inflated.
		final DetailModuleActivity again = Robolectric.buildActivity(DetailModuleActivity.class, intent).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return again.commentAdapter.getCount() == 1 && again.findViewById(R.id.detail_comment_replies) != null
						&& "小悦：50mm 够用".equals(((TextView) again.findViewById(R.id.detail_comment_replies)).getText().toString());
			}
		});

		// 管理: 删除; 帖子离开圈子的列表
		activity.findViewById(R.id.detail_admin).performClick();
		// The third admin item deletes the post. The server drops it from the circle's posts,
		// checked by a size one smaller and by no remaining blogId 32.
		menuItem(2);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return posts.size() == before.size() - 1;
			}
		});
		assertEquals(-1, posts.toString().indexOf("\"blogId\":32"));
		// Cleanup for later tests: removes the added replies and refills posts in place. Clearing
		// and re-adding keeps the same array object inside the server state instead of swapping it
		// out.
		comment.remove("replyList");
		while (posts.size() > 0) {
			posts.remove(0);
		}
		posts.addAll(before);
	}

	@Test
	public void anAnonymousReplyShowsNoName() throws Exception {
		// Signs in through CommFixture instead of saving a user here; the intent carries only the
		// post id, without the isfromgctv extras.
		CommFixture.signIn();
		Intent intent = new Intent().setClassName("com.veldania.souyue", DetailModuleActivity.class.getName())
				.putExtra("dynamicId", "32");
		final DetailModuleActivity activity = Robolectric.buildActivity(DetailModuleActivity.class, intent).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.commentAdapter.getCount() == 1;
			}
		});
		activity.findViewById(R.id.detail_comment_content).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// With anonymous toggled on before sending, the reply renders with an empty name, so the
		// replies line starts with the separator.
		activity.commentDialog.findViewById(R.id.circle_follow_anonymous).performClick();
		((EditText) activity.commentDialog.findViewById(R.id.circle_follow_edit_text)).setText("不留名");
		activity.commentDialog.findViewById(R.id.circle_follow_send).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "：不留名".equals(((TextView) activity.findViewById(R.id.detail_comment_replies)).getText().toString());
			}
		});
		// Removes the reply again, since comment 43 is shared with the other detail test.
		comment43().remove("replyList");
	}

	@Test
	public void circleTabOpensTheCircleHome() throws Exception {
		SouyueServer.start();
		// 帖子 32 的圈子不是关键词类 (circleType 1): 频道 "器材" 进圈子首页
		JsonObject post = detail().getAsJsonArray("posts").get(1).getAsJsonObject();
		// posts[1] is set to circleType 1 so the channel tab opens the circle home. It is set to 2
		// right after the click, once the activity has acted on the value.
		post.addProperty("circleType", 1);
		Intent intent = new Intent().setClassName("com.veldania.souyue", DetailModuleActivity.class.getName())
				.putExtra("dynamicId", "32");
		final DetailModuleActivity activity = Robolectric.buildActivity(DetailModuleActivity.class, intent).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// navDataList becomes non-null once channel data has loaded, which is when the tab
				// strip exists to be clicked.
				return activity.navDataList != null;
			}
		});
		((ViewGroup) activity.indicator.getChildAt(0)).getChildAt(1).performClick();
		post.addProperty("circleType", 2);
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(InCommunityActivity.class.getName(), home.getComponent().getClassName());
		// Launching the started intent shows it carries enough to load the circle's home: its name
		// and a known post must appear.
		final InCommunityActivity circle = Robolectric.buildActivity(InCommunityActivity.class, home).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return CommFixture.text(circle.findViewById(R.id.ll_content_view), "周末去拍樱花") != null;
			}
		});
		assertEquals("摄影圈", ((TextView) circle.findViewById(R.id.tv_community_name)).getText().toString());
	}
}
