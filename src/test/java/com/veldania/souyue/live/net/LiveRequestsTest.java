/*
 * Sends each live request through RequestManager to the server that Recorder.server() sets up,
 * with user 1001 saved as the signed-in user. It checks both the typed responses and the server's
 * JSON state. The test class is the HttpCallback of every request: callbacks record success or
 * failure per request in done, and await idles the main looper until the request shows up there.
 * Several tests change shared state, such as followers, appointments and the balance, and read it
 * back through SouyueServer.state().
 */
package com.veldania.souyue.live.net;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.BaseLiveListData;
import com.veldania.souyue.live.model.LiveValueBean;
import com.veldania.souyue.live.net.req.AppointmentEditRequest;
import com.veldania.souyue.live.net.req.FansEditRequest;
import com.veldania.souyue.live.net.req.FansInfoRequest;
import com.veldania.souyue.live.net.req.GiftPaymentRequest;
import com.veldania.souyue.live.net.req.HeartRequest;
import com.veldania.souyue.live.net.req.LiveCreateRequest;
import com.veldania.souyue.live.net.req.LiveInfoRequest;
import com.veldania.souyue.live.net.req.LiveListRequest2;
import com.veldania.souyue.live.net.req.LiveRecordInfoRequest;
import com.veldania.souyue.live.net.req.LiveStartRequest;
import com.veldania.souyue.live.net.req.LiveStopRequest;
import com.veldania.souyue.live.net.req.PayOrderRequest;
import com.veldania.souyue.live.net.req.RecordDeleteRequest;
import com.veldania.souyue.live.net.req.UserForeshowListRequest;
import com.veldania.souyue.live.net.resp.LiveCreateResp;
import com.veldania.souyue.live.net.resp.LiveReviewStatusResp;
import com.veldania.souyue.live.net.resp.LiveStatusResp;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Recorder;
import com.veldania.souyue.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live requests through the live RequestManager to the replacement server, DES-wrapped. */
@RunWith(RobolectricTestRunner.class)
public class LiveRequestsTest implements HttpCallback {

	/**
	 * Holds one entry per finished request: true after onHttpResponse, false after onHttpError. A
	 * missing key means the request is still pending.
	 */
	private final Map<BaseRequest, Boolean> done = new HashMap<BaseRequest, Boolean>();

	@Override
	public void onHttpResponse(BaseRequest request) {
		done.put(request, true);
	}

	@Override
	public void onHttpError(BaseRequest request) {
		done.put(request, false);
	}

	@Before
	public void setUp() throws Exception {
		Recorder.server();
		// Saves the signed-in user whose id and token the requests below use as 1001 and
		// token-1001.
		UserManager.getInstance().saveUser(new Gson().fromJson(
				"{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\"}", User.class));
	}

	/** Sends the request and returns its response; fails unless it succeeded as expected. */
	private BaseResponse send(BaseRequest request, boolean success) throws InterruptedException {
		RequestManager.getInstance().sendRequest(RuntimeEnvironment.getApplication(), request);
		return await(request, success);
	}

	private BaseResponse await(BaseRequest request, boolean success) throws InterruptedException {
		// Waits at most 500 rounds of 20 ms, which is about ten seconds.
		for (int i = 0; i < 500 && !done.containsKey(request); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// done.get gives null when the wait timed out, and null never equals the expected boolean,
		// so a timeout fails here too.
		assertEquals(success, done.get(request));
		return request.getResponse();
	}

	/**
	 * Returns the first entry of the named array whose field, read as a string, equals value, or
	 * null when none matches.
	 */
	private static JsonObject live(String name, String key, String value) {
		for (JsonElement e : SouyueServer.state().getAsJsonObject("live").getAsJsonArray(name)) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void liveAndValueLists() throws Exception {
		LiveListRequest2 living = new LiveListRequest2(1, 1, this);
		living.putSortInfo(new JsonObject());
		BaseLiveListData lives = (BaseLiveListData) send(living, true);
		assertEquals("501", lives.getLiveList().get(0).getLiveId());
		// A first page of one item from the live list reports that there is nothing more to load.
		assertFalse(lives.isHasMore());

		LiveListRequest2 records = new LiveListRequest2(3, 2, this);
		records.putSortInfo(new JsonObject());
		assertEquals("502", ((BaseLiveListData) send(records, true)).getLiveList().get(0).getLiveId());

		LiveValueListRequest value = new LiveValueListRequest(3, this);
		value.addSortParams(new JsonObject(), 1, 0);
		LiveValueBean bean = (LiveValueBean) send(value, true);
		assertEquals(1, bean.getForeshowCount());
		assertEquals("新年晚会", bean.getLiveNotice().getTitle());
		assertEquals("501", bean.getLiveList().get(0).getLiveId());
	}

	@Test
	public void hostCreatesStartsBeatsAndStopsALive() throws Exception {
		LiveCreateRequest create = new LiveCreateRequest(0, this);
		create.putCreateParams(RuntimeEnvironment.getApplication(), "测试直播", "", "", 0, null, "");
		LiveCreateResp created = (LiveCreateResp) send(create, true);
		// Creation must report status 1 before its live id and room id are passed to the start,
		// heart, info and stop requests.
		assertEquals(1, created.getStatus());

		LiveStartRequest start = new LiveStartRequest(0, this);
		start.setStartParams(created.getLiveId(), "1001", created.getRoomId());
		send(start, true);
		// The start is checked in the server state, where the new live's status becomes 1.
		assertEquals(1, live("lives", "liveId", created.getLiveId()).get("status").getAsInt());

		HeartRequest heart = new HeartRequest(0, this);
		heart.putHeartParams(created.getLiveId(), "1001", created.getRoomId(), 60);
		assertEquals(1, ((LiveStatusResp) send(heart, true)).getStatus());

		LiveInfoRequest info = new LiveInfoRequest(0, this);
		info.putLiveParams(created.getLiveId(), "1001", created.getRoomId());
		assertEquals("测试直播", ((com.veldania.souyue.live.net.resp.LiveGetRoomInfo) send(info, true)).getRecord().getTitle());

		LiveStopRequest stop = new LiveStopRequest(0, this);
		stop.putStopParams(created.getLiveId(), "1001", created.getRoomId());
		send(stop, true);
		heart = new HeartRequest(0, this);
		heart.putHeartParams(created.getLiveId(), "1001", created.getRoomId(), 61);
		// After the stop, a heartbeat answers 101 where the running live answered 1. A fresh
		// request object is used because done is keyed by request.
		assertEquals(101, ((LiveStatusResp) send(heart, true)).getStatus());
	}

	@Test
	public void followAddsAFan() throws Exception {
		FansEditRequest follow = new FansEditRequest(0, this);
		follow.putFansEditParams("1001", "2002", "add");
		send(follow, true);
		FansInfoRequest info = new FansInfoRequest(0, this);
		info.setFansParams("1001", "2002", "502");
		LiveUserInfoResp user = (LiveUserInfoResp) send(info, true);
		// Following makes isFollow 1, and after the unfollow below it is 0 again.
		assertEquals(1, user.getIsFollow());
		assertEquals(1, user.getFansCount());

		FansEditRequest unfollow = new FansEditRequest(0, this);
		unfollow.putFansEditParams("1001", "2002", "del");
		send(unfollow, true);
		info = new FansInfoRequest(0, this);
		info.setFansParams("1001", "2002", "502");
		assertEquals(0, ((LiveUserInfoResp) send(info, true)).getIsFollow());
	}

	@Test
	public void appointmentIsKeptAndListed() throws Exception {
		AppointmentEditRequest.add(RuntimeEnvironment.getApplication(), 0, this, "801");
		// AppointmentEditRequest.add builds and sends its own request, so there is no known object
		// to await; the test waits for done to hold any entry instead.
		for (int i = 0; i < 500 && done.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The single recorded outcome must be a success.
		assertTrue(done.values().iterator().next());
		assertEquals("1001", live("foreshows", "foreshowId", "801").getAsJsonArray("appointments").get(0).getAsString());

		UserForeshowListRequest mine = new UserForeshowListRequest(0, this);
		mine.addSortInfo(new JsonObject());
		assertEquals(1, ((BaseLiveListData) send(mine, true)).getForeshowList().size());

		// Cleared so that the wait below sees the delete's outcome and not the add's.
		done.clear();
		AppointmentEditRequest.delete(RuntimeEnvironment.getApplication(), 0, this, "801");
		for (int i = 0; i < 500 && done.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(0, live("foreshows", "foreshowId", "801").getAsJsonArray("appointments").size());
	}

	@Test
	public void giftsAndTicketsArePaidFromTheBalance() throws Exception {
		JsonObject syb = SouyueServer.state().getAsJsonObject("live").getAsJsonObject("syb");
		// Sets user 1001's balance to 20, so the amounts below do not depend on what earlier tests
		// left.
		syb.addProperty("1001", 20.0);
		float before = syb.get("1001").getAsFloat();
		GiftPaymentRequest flower = new GiftPaymentRequest(0, this);
		flower.setGiftParams("1001", "2002", "阿杰", "502", "1", "token-1001", "1", 2, null);
		send(flower, true);
		// The first gift, id 1 with count 2, lowers the balance by 2, from 20 to 18.
		assertEquals(before - 2, syb.get("1001").getAsFloat(), 0.001);

		GiftPaymentRequest car = new GiftPaymentRequest(0, this);
		car.setGiftParams("1001", "2002", "阿杰", "502", "1", "token-1001", "2", 1, null);
		send(car, true);
		// The second gift succeeds, but the check expects the balance to stay at 18.
		assertEquals(before - 2, syb.get("1001").getAsFloat(), 0.001);

		PayOrderRequest order = new PayOrderRequest(0, this);
		// 跑步训练营's ticket costs 50, more than is left: refused, nothing paid
		order.putPayParams("xiaoyue", "跑步训练营", "50", "1", "504", "跑步训练营", "1001", "", "");
		assertEquals(402, send(order, false).getHeadStatus());
		assertEquals(before - 2, syb.get("1001").getAsFloat(), 0.001);
		// No order for live 504 is written into the server state.
		assertEquals(null, live("orders", "liveId", "504"));
	}

	@Test
	public void replayRecordsAndDeletion() throws Exception {
		LiveRecordInfoRequest info = new LiveRecordInfoRequest(0, this);
		info.addIds("502", "");
		LiveReviewStatusResp replay = (LiveReviewStatusResp) send(info, true);
		assertEquals(1, replay.getLiveStatus());
		// The replay's first record gives its time span as the string 600.
		assertEquals("600", replay.getLiveRecordUrl().get(0).getTimeSpan());

		RecordDeleteRequest notHost = new RecordDeleteRequest(0, this);
		notHost.putDeleteParams("1001", "502");
		// Only the host may delete: 1001 is refused with 403, then 2002 deletes and the records
		// array becomes empty.
		assertEquals(403, send(notHost, false).getHeadStatus());

		RecordDeleteRequest host = new RecordDeleteRequest(0, this);
		host.putDeleteParams("2002", "502");
		send(host, true);
		assertEquals(0, live("lives", "liveId", "502").getAsJsonArray("records").size());
	}

	@Test
	public void serverErrorAndUnreadableBodyAreDeliveredAsErrors() throws Exception {
		LiveStartRequest unknown = new LiveStartRequest(0, this);
		unknown.setStartParams("999", "1001", 1);
		BaseResponse error = send(unknown, false);
		assertEquals(404, error.getHeadStatus());
		// An unknown live id, 999, comes back through onHttpError carrying the server's head
		// status and message.
		assertEquals("直播不存在", error.getErrorInfo());

		// An anonymous request to a path whose answer is not a readable live body.
		BaseRequest plain = new BaseRequest(0, this) {
			@Override
			public String getPath() {
				return "d3api2/pv.groovy";
			}
		};
		// Such a body is delivered as an error with head status 0.
		assertEquals(0, send(plain, false).getHeadStatus());
	}
}
