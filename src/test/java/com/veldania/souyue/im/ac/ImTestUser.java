package com.veldania.souyue.im.ac;

import android.os.Looper;

import com.google.gson.Gson;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The IM tests' setup: the signed-in user (the test's own, the app never signs in by itself), and
 * running the main looper while background work (AsyncTask, executor) finishes.
 */
final class ImTestUser {

	private ImTestUser() {
	}

	static void signIn() {
		// Saves user 1001 with a token as the signed-in user; IM tests call this first, since
		// nothing signs one in for them.
		UserManager.getInstance().saveUser(new Gson().fromJson(
				"{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\"}",
				User.class));
	}

	/** Runs the main looper for about ms milliseconds. */
	static void runLooper(int ms) throws InterruptedException {
		// ms / 20 rounds down: 50 gives two passes of about 40 ms, and anything under 20 runs
		// none.
		for (int i = 0; i < ms / 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
