/*
 * Shared setup for the pay-page tests. It starts the local server and saves a logged-in user, and
 * pumps the main looper while replies arrive from other threads. It also reads the pay section of
 * the server's state, so assertions compare against the same data the pages load.
 */
package com.veldania.souyue.ydypt.activity;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import org.robolectric.RuntimeEnvironment;

import server.SouyueServer;

import static org.robolectric.Shadows.shadowOf;

/** 支付页测试的准备: 服务器、登录用户, 以及等待. */
final class PayTestSupport {

	private PayTestSupport() {
	}

	/**
	 * Called before an activity is built so the page finds the saved user and the running server
	 * as it starts.
	 */
	static void serverAndUser() throws Exception {
		SouyueServer.start();
		UserManager.getInstance().saveUser(new Gson().fromJson(
				"{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\"}", User.class));
	}

	static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// The short sleep lets replies from other threads land before the next idle; nextStarted's
		// 200 rounds of 20 ms give its 4-second cap.
		Thread.sleep(20);
	}

	/** 等程序启动下一个页面 (最多 4 秒), 返回其 Intent */
	static Intent nextStarted() throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			idle();
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// Null when no activity was started within the 200 rounds.
		return next;
	}

	static JsonObject pay() {
		return SouyueServer.state().getAsJsonObject("pay");
	}

	static double balance() {
		return pay().getAsJsonObject("accounts").getAsJsonObject("xiaoyue").get("balance").getAsDouble();
	}
}
