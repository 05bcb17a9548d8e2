package com.veldania.souyue.circle.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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

import java.util.concurrent.Callable;

import server.SouyueServer;

import static com.veldania.souyue.circle.activity.CDSBWebSrcActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 帖子详情: 打开帖子, 读正文与评论, 频道, 赞, 收藏, 评论, 分享给搜悦好友. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	private static final String URL = "http://circle.souyue.example/post/31.html";

	private static JsonObject news() {
		for (int i = 0; i < SouyueServer.state().getAsJsonArray("news").size(); i++) {
			JsonObject news = SouyueServer.state().getAsJsonArray("news").get(i).getAsJsonObject();
			if (URL.equals(news.get("url").getAsString())) {
				return news;
			}
		}
		return null;
	}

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
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.commentAdapter.getCount() == 3 && URL.equals(activity.detailUrl);
			}
		});
		assertEquals("周末去拍樱花", activity.titleView.getText().toString());
		assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
		// 网页加载完: 正文与底栏出现
		shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, URL);
		assertEquals(View.VISIBLE, activity.webView.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_toolbar).getVisibility());

		// 频道 "摄影" 打开关键词页
		((ViewGroup) activity.indicator.getChildAt(0)).getChildAt(1).performClick();
		Intent srp = shadowOf(activity).getNextStartedActivity();
		assertEquals(SRPActivity.class.getName(), srp.getComponent().getClassName());
		assertEquals("摄影", srp.getStringExtra("keyword"));

		activity.findViewById(R.id.detail_up_button).performClick();
		await(has("ups", "token-1001"));
		activity.findViewById(R.id.detail_favorite_button).performClick();
		await(has("favorites", "token-1001"));

		activity.findViewById(R.id.detail_write_comment).performClick();
		((EditText) activity.commentDialog.findViewById(R.id.circle_follow_edit_text)).setText("我也想去");
		activity.commentDialog.findViewById(R.id.circle_follow_send).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.commentAdapter.getCount() == 4;
			}
		});
		assertEquals(3, news().get("commentsCount").getAsInt());
		assertEquals("3", activity.commentCountText.getText().toString());

		activity.findViewById(R.id.detail_share_button).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return news().has("shareCount");
			}
		});
		assertEquals(1, news().get("shareCount").getAsInt());
	}

	@Test
	public void circleTabOpensTheCircleHome() throws Exception {
		SouyueServer.start();
		Intent intent = new Intent().setClassName("com.veldania.souyue", DetailActivity.class.getName())
				.putExtra("blog_id", "32");
		final DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.navigationBars != null;
			}
		});
		// 频道 "器材": 这个帖子的频道进圈子首页
		((ViewGroup) activity.indicator.getChildAt(0)).getChildAt(1).performClick();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(InCommunityActivity.class.getName(), home.getComponent().getClassName());
		final InCommunityActivity circle = Robolectric.buildActivity(InCommunityActivity.class, home).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return CommFixture.text(circle.findViewById(R.id.ll_content_view), "周末去拍樱花") != null;
			}
		});
	}
}
