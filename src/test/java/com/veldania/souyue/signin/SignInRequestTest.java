/*
 * Sends each kind of SignInRequest through RequestManager to the server and parses the raw
 * response text as JSON. A new Recorder is made for each request, because await("onHttpResponse")
 * would otherwise return the previous response at once. Signing in to activity 101 twice must give
 * code 200 and then 201.
 */
package com.veldania.souyue.signin;

import com.google.gson.Gson;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Recorder;
import com.veldania.souyue.utils.UserManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import http.HttpRequest;
import http.RequestManager;

import static org.junit.Assert.assertEquals;

/** The sign-in requests against the replacement server: list, sign in, sign out, user lists. */
@RunWith(RobolectricTestRunner.class)
public class SignInRequestTest {

	/**
	 * Queues the request and waits until the Recorder, the request's listener, sees
	 * onHttpResponse; the response is cast to String and parsed.
	 */
	private JSONObject send(SignInRequest request, Recorder recorder) throws Exception {
		RequestManager.getInstance().addRequest(request);
		return new JSONObject((String) ((HttpRequest) recorder.await("onHttpResponse")).getResponse());
	}

	@Test
	public void listSignInSignOutAndUserLists() throws Exception {
		Recorder.server();
		UserManager.getInstance().saveUser(new Gson().fromJson(
				"{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\"}", User.class));

		Recorder r = new Recorder();
		SignInRequest list = new SignInRequest(SignInRequest.HTTP_SIGN_LIST, r);
		list.setListParams();
		JSONArray activities = send(list, r).getJSONArray("data");
		assertEquals("春季读书会", activities.getJSONObject(0).getString("a_name"));

		r = new Recorder();
		SignInRequest signIn = new SignInRequest(SignInRequest.HTTP_SIGN_IN, r);
		signIn.setSignInParams("101");
		assertEquals("200", send(signIn, r).getString("code"));
		r = new Recorder();
		signIn = new SignInRequest(SignInRequest.HTTP_SIGN_IN, r);
		signIn.setSignInParams("101");
		assertEquals("201", send(signIn, r).getString("code"));

		r = new Recorder();
		SignInRequest users = new SignInRequest(SignInRequest.HTTP_SIGN_USER_LIST, r);
		users.setUserListParams("101");
		JSONObject data = send(users, r).getJSONObject("data");
		assertEquals("xiaoyue", data.getJSONArray("sign").getJSONObject(0).getString("syname"));
		assertEquals("guest", data.getJSONArray("unsign").getJSONObject(0).getString("syname"));

		r = new Recorder();
		// The detail request type is given as a number; its answer holds the sign record, whose
		// sign_status must be "1" after the sign-in above.
		SignInRequest detail = new SignInRequest(221002, r);
		detail.setDetailParams("101");
		assertEquals("1", send(detail, r).getJSONObject("data").getJSONObject("sign").getString("sign_status"));

		r = new Recorder();
		SignInRequest signOut = new SignInRequest(SignInRequest.HTTP_SIGN_OUT, r);
		signOut.setSignOutParams("101");
		assertEquals("200", send(signOut, r).getString("code"));
	}
}
