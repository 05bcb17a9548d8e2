/*
 * Shared helpers for the circle and organisation tests. signIn starts the server and saves user
 * 1001. await pumps the main looper until a condition holds, and awaitRequests builds on it by
 * watching the request executor. text and pageLoading search the view tree, and circle and member
 * read the comm section of server state.
 */
package com.veldania.souyue.activeshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import server.SouyueServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 社群与兴趣圈的测试共用: 登录用户, 等待后台请求, 找文字, 读服务器的圈子状态.
 */
public final class CommFixture {

	public interface Check {
		boolean done();
	}

	private CommFixture() {
	}

	/** 启动服务器并以用户 1001 登录 */
	public static void signIn() throws Exception {
		SouyueServer.start();
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\","
				+ "\"token\":\"token-1001\",\"userType\":\"1\",\"image\":\"\"}", User.class));
	}

	/** 让主线程跑, 直到 check 成立 (后台请求完成) */
	public static void await(Check check) throws InterruptedException {
		// Up to 250 rounds of idle then check, with 20 ms sleeps, about five seconds; the check
		// runs after idle, so callbacks posted by finished requests have already run, and a
		// timeout fails the test.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.done()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("not done in time");
	}

	/** 等已发出的请求都答来, 答复也已处理 */
	public static void awaitRequests() throws Exception {
		// The executor is a private field of RequestManager, read by reflection; renaming it makes
		// this throw NoSuchFieldException.
		java.lang.reflect.Field field = http.RequestManager.class.getDeclaredField("executor");
		field.setAccessible(true);
		final java.util.concurrent.ThreadPoolExecutor executor = (java.util.concurrent.ThreadPoolExecutor) field
				.get(http.RequestManager.getInstance());
		await(new Check() {
			public boolean done() {
				// Done when no task is running and none is waiting.
				return executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
			}
		});
		// One more idle delivers callbacks that the last task posted just before finishing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 圈子头部的请求失败后 (出错页显示着) 点圈子 logo: 返回页面随之打开的 Intent */
	public static Intent tapLogoAfterTheHeaderFailed(final Activity activity) throws InterruptedException {
		await(new Check() {
			public boolean done() {
				// A visible loading_image marks the error page, shown once the header request has
				// failed.
				return activity.findViewById(R.id.loading_image).getVisibility() == View.VISIBLE;
			}
		});
		activity.findViewById(R.id.iv_community_logo).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** 页面自己的加载/出错层: view 的某一层父 view 下直接的 ll_data_loading */
	public static View pageLoading(View view) {
		// Looks for ll_data_loading among the view's siblings, then among each ancestor's
		// siblings; if no level has one, the climb ends in an exception rather than returning
		// null.
		ViewGroup parent = (ViewGroup) view.getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i).getId() == R.id.ll_data_loading) {
				return parent.getChildAt(i);
			}
		}
		return pageLoading(parent);
	}

	/** root 下显示着文字 text 的 TextView, 没有时为 null */
	public static TextView text(View root, String text) {
		// A hidden view hides its whole subtree, so only text the user can see is matched; the
		// first match in depth-first order wins.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 服务器上 interestId 的圈子 */
	public static JsonObject circle(int interestId) {
		// Linear scan over comm circles; null when no circle has the id, so member on an unknown
		// id throws.
		for (JsonElement e : SouyueServer.state().getAsJsonObject("comm").getAsJsonArray("circles")) {
			if (e.getAsJsonObject().get("interestId").getAsInt() == interestId) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** 用户 1001 是圈子 interestId 的成员 */
	public static boolean member(int interestId) {
		// Membership is tested as a substring of the members array's JSON text.
		return circle(interestId).getAsJsonArray("members").toString().contains("token-1001");
	}
}
