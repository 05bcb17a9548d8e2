/*
 * Feeds ApiCallbackHandler.newsCountCallback answers that must fail. For each one it checks that
 * onFailure is reported for newsCount, that no newsCount result is recorded, and that the expected
 * toast shows. A last test lets a request to a socket that never answers time out. The handler
 * wraps a Recorder, rebuilt before each test, and its values map is cleared after each checked
 * case so the next case starts empty.
 */
package com.veldania.souyue.net;

import android.app.Activity;
import android.os.Looper;

import com.veldania.souyue.utils.ActivityStack;
import com.veldania.souyue.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import callback.MethodCallResult;
import http.HttpError;
import http.HttpRequest;
import http.RequestManager;
import network.HttpRequestBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The failure branches of ApiCallbackHandler.handleResponse and of the request queue. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbackHandlerTest {

	private Recorder target;
	private ApiCallbackHandler handler;

	@Before
	public void setUp() {
		target = new Recorder();
		handler = new ApiCallbackHandler(target);
	}

	private static HttpResponse answer(int code, String msg, String extra) {
		// Builds a raw answer: for example answer(600, "x", "") gives
		// {"head":{"status":600,"msg":"x"},"body":{}}. A non-empty extra has to start with a comma
		// and adds top-level fields between head and body.
		return new HttpResponse("{\"head\":{\"status\":" + code + ",\"msg\":\"" + msg + "\"}" + extra + ",\"body\":{}}");
	}

	private void assertFailed(String message) {
		// Idles the main looper first, so anything the handler posted to the main thread has run
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("newsCount", target.values.get("onFailure"));
		assertFalse(target.values.containsKey("newsCount"));
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		target.values.clear();
	}

	@Test
	public void httpStatusNullResponseAndTimeoutFail() {
		// An HTTP code of 404 in the call result fails the call, even though the body's head holds
		// status 200.
		handler.newsCountCallback("u", answer(200, "", ""), new MethodCallResult().setCode(404));
		assertFailed("网络异常, 请稍后重试");

		handler.newsCountCallback("u", null, new MethodCallResult());
		assertFailed("数据异常, 请稍后重试");

		// Code -101 with a message and a null response also shows the network error toast, and the
		// message is still there in errorMessage afterwards.
		MethodCallResult timeout = new MethodCallResult().setCode(-101).setMessage("timeout");
		handler.newsCountCallback("u", null, timeout);
		assertFailed("网络异常, 请稍后重试");
		assertEquals("timeout", timeout.errorMessage);
	}

	@Test
	public void businessCodesFail() {
		// For status 500 the toast is the answer's top-level error text, here 服务器忙.
		handler.newsCountCallback("u", answer(500, "", ",\"error\":\"服务器忙\""), new MethodCallResult());
		assertFailed("服务器忙");

		// For status 600 the toast is the head's msg instead.
		handler.newsCountCallback("u", answer(600, "邮箱已被注册", ""), new MethodCallResult());
		assertFailed("邮箱已被注册");

		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// The activity sits on ActivityStack.activities only for the 601 call and is removed
		// before the checks, so later cases see the stack as it was.
		ActivityStack.activities.add(activity);
		handler.newsCountCallback("u", answer(601, "", ""), new MethodCallResult());
		ActivityStack.activities.remove(activity);
		assertFailed("登录已过期, 请重新登录");

		// For 604 no toast is checked; instead the head's msg ends up under preusername in
		// SharedPrefs.
		handler.newsCountCallback("u", answer(604, "xiaoyue", ""), new MethodCallResult());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("newsCount", target.values.get("onFailure"));
		assertEquals("xiaoyue", SharedPrefs.getInstance().getString("preusername", ""));
	}

	@Test
	public void aServerThatNeverAnswersTimesOut() throws Exception {
		// Port 0 binds any free port, and nothing ever reads from or answers on the socket, so
		// only the 300 timeout can end the request.
		ServerSocket silent = new ServerSocket(0);
		try {
			HttpRequestBuilder request = new HttpRequestBuilder();
			request.setUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
			request.setTimeout(300);
			request.setListener(target);
			RequestManager.getInstance().addRequest(request);
			// await waits for the listener's onHttpError and gives back the failed request; its
			// error must be a timeout with no response.
			HttpError error = ((HttpRequest) target.await("onHttpError")).getError();
			assertEquals(HttpError.TYPE_TIMEOUT, error.getType());
			assertNull(error.getResponse());
		} finally {
			silent.close();
		}
	}
}
