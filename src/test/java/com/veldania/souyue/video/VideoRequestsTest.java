/*
 * Sends two request types through RequestManager and waits on a Recorder for the callback. The
 * comment list request answers with two lists, and the module data request answers with a
 * five-element list. A module id the server does not know ends in a parse error instead of a
 * response.
 */
package com.veldania.souyue.video;

import com.veldania.souyue.net.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import http.HttpError;
import http.HttpRequest;
import http.RequestManager;

import static org.junit.Assert.assertEquals;

/** CommentListRequest and ModuleDataRequest against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class VideoRequestsTest {

	@Test
	public void commentListParsesListAndHotList() throws Exception {
		// Recorder.server() brings up the server the requests go to; await then waits for the
		// named callback, and its result is cast to HttpRequest.
		Recorder.server();
		Recorder r = new Recorder();
		CommentListRequest request = new CommentListRequest(0, r);
		request.addCommentParams("http://news.souyue.example/a/1.html", 3, 0, "srp-news", "资讯", 1, "");
		RequestManager.getInstance().addRequest(request);
		List<List<CommentInfo>> pages = (List<List<CommentInfo>>) ((HttpRequest) r.await("onHttpResponse")).getResponse();
		// First list holds 2 comments and the second holds 1 hot comment.
		assertEquals(2, pages.get(0).size());
		assertEquals(1, pages.get(1).size());
	}

	@Test
	public void moduleDataParsesItsFiveSlots() throws Exception {
		Recorder.server();
		Recorder r = new Recorder();
		ModuleDataRequest request = new ModuleDataRequest(0, r);
		request.addModuleParams("module-video", "");
		RequestManager.getInstance().addRequest(request);
		List<Object> slots = (List<Object>) ((HttpRequest) r.await("onHttpResponse")).getResponse();
		assertEquals(5, slots.size());
		assertEquals(1, ((List) slots.get(0)).size());
		assertEquals("shortUrl", slots.get(3));

		// A new Recorder, so the wait below cannot pick up the first request's callback.
		r = new Recorder();
		request = new ModuleDataRequest(0, r);
		request.addModuleParams("module-missing", "");
		RequestManager.getInstance().addRequest(request);
		// 未知模块: 应答没有 body, 解析失败
		assertEquals(HttpError.TYPE_PARSE, ((HttpRequest) r.await("onHttpError")).getError().getType());
	}
}
