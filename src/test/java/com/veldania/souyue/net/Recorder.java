/*
 * Records callbacks from the API callback handler and from HTTP request listeners so tests can
 * wait for them. Each callback stores its argument and its MethodCallResult under a fixed key in
 * two maps, and await runs the Robolectric main looper until that key appears. await returns at
 * once if the key is already present, so a caller waiting twice on one key must clear values or
 * use a new Recorder first. server() returns what SouyueServer.start() returns, which tests use as
 * the base URL.
 */
package com.veldania.souyue.net;

import android.os.Looper;

import com.veldania.souyue.module.AdList;
import com.veldania.souyue.module.NewsCount;
import com.veldania.souyue.module.NewsDetail;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.MethodCallResult;
import http.HttpListener;
import http.HttpRequest;
import server.SouyueServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test target of ApiCallbackHandler and listener of requests: records each call by name, and
 * waits for one while running the main looper. Starts the replacement server.
 */
public class Recorder implements HttpResponseListener, HttpListener {

	/**
	 * Holds the last value passed for each callback key; a later call under the same key
	 * overwrites the earlier one.
	 */
	public final Map<String, Object> values = new HashMap<String, Object>();
	/**
	 * Holds the MethodCallResult for each key and is written together with values; the HTTP
	 * listener callbacks store null here.
	 */
	public final Map<String, MethodCallResult> statuses = new HashMap<String, MethodCallResult>();

	public static String server() throws IOException {
		return SouyueServer.start();
	}

	/** Runs the main looper until name was called (10 s at most); returns its value. */
	public Object await(String name) throws InterruptedException {
		// Runs up to 500 rounds of idle plus a 20 ms sleep, about 10 s in all. The sleep lets time
		// pass for anything that posts to the looper later, and idle then runs what was posted.
		for (int i = 0; i < 500 && !values.containsKey(name); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// On failure, lists the keys that did arrive, which shows, for example, an onFailure in
		// place of the expected success.
		assertTrue(name + " not called, calls: " + values.keySet(), values.containsKey(name));
		return values.get(name);
	}

	private void put(String name, Object value, MethodCallResult status) {
		values.put(name, value);
		statuses.put(name, status);
	}

	@Override
	public void onFailure(String methodName, MethodCallResult status) {
		// Stores the name of the failed method as the value, so await("onFailure") returns, for
		// example, "newsDetail".
		put("onFailure", methodName, status);
	}

	@Override
	public void onHttpStart(HttpRequest request) {
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		put("onHttpResponse", request, null);
	}

	@Override
	public void onHttpError(HttpRequest request) {
		put("onHttpError", request, null);
	}

	public void newsCountSuccess(NewsCount count, MethodCallResult status) {
		put("newsCount", count, status);
	}

	public void newsDetailSuccess(NewsDetail detail, MethodCallResult status) {
		put("newsDetail", detail, status);
	}

	public void favoriteAddSuccess(Long newsId, MethodCallResult status) {
		put("favoriteAdd", newsId, status);
	}

	public void favoriteDeleteSuccess(MethodCallResult status) {
		// This callback has no payload, so the status is stored as the value too.
		put("favoriteDelete", status, status);
	}

	public void shareSuccess(Long newsId, MethodCallResult status) {
		put("share", newsId, status);
	}

	public void shortURLSuccess(String url, MethodCallResult status) {
		put("shortURL", url, status);
	}

	public void adListSuccess(AdList list, MethodCallResult status) {
		put("adList", list, status);
	}

	public void getAdListSuccess(AdList list, MethodCallResult status) {
		put("getAdList", list, status);
	}

	public void cateTree30Success(List list, MethodCallResult status) {
		put("cateTree30", list, status);
	}

	public void srpSubscribe30Success(List list, MethodCallResult status) {
		put("srpSubscribe30", list, status);
	}

	public void getSettingListSuccess(HttpResponse response, MethodCallResult status) {
		put("getSettingList", response, status);
	}

	public void getRecommendListSuccess(HttpResponse response, MethodCallResult status) {
		put("getRecommendList", response, status);
	}

	public void getSudokuUpdateTimeSuccess(HttpResponse response, MethodCallResult status) {
		put("getSudokuUpdateTime", response, status);
	}
}
