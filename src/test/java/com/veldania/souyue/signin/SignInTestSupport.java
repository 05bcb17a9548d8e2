/*
 * Shared helpers for the sign-in page tests. They start the server and log in xiaoyue, run one
 * round of the main looper with a 20 ms pause, and read xiaoyue's sign record for an activity from
 * the server's state.
 */
package com.veldania.souyue.signin;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import server.SouyueServer;

import static org.robolectric.Shadows.shadowOf;

/** 签到页测试的准备: 服务器、登录用户, 以及等待与服务器上的签到记录. */
final class SignInTestSupport {

	private SignInTestSupport() {
	}

	static void serverAndUser() throws Exception {
		SouyueServer.start();
		UserManager.getInstance().saveUser(new Gson().fromJson(
				"{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\"}", User.class));
	}

	static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}

	/** xiaoyue 在活动 id 的签到记录中 kind (sign 或 sign_out) 的状态 */
	static String status(String id, String kind) {
		// For example, status("102", "sign") reads the key sign_status.
		return value(id, kind + "_status");
	}

	/** xiaoyue 在活动 id 的签到记录中 key 的值; 没有记录时为 "0" */
	static String value(String id, String key) {
		JsonObject a = null;
		// If several activities share the id, the last match is kept.
		for (com.google.gson.JsonElement e : SouyueServer.state().getAsJsonArray("signActivities")) {
			if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
				a = e.getAsJsonObject();
			}
		}
		if (!a.has("records") || !a.getAsJsonObject("records").has("xiaoyue")) {
			return "0";
		}
		// getAsString turns a stored number or string into text, so both read as, for example,
		// "1".
		return a.getAsJsonObject("records").getAsJsonObject("xiaoyue").get(key).getAsString();
	}
}
