/*
 * Tells the server to stop a live broadcast identified by live, user and room, and decodes the
 * reply body as a LiveStatusResp.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveStatusResp;

/**
 * 停止直播
 *
 */
public final class LiveStopRequest extends BaseRequest {


	public LiveStopRequest(int id, HttpCallback response) {
		super(1003, response);
	}

	@Override
	public final String getPath() {
		return "live/live.stop.groovy";
	}

	/**
	 * All three values are always sent: roomId as an int, liveId and userId as strings.
	 */
	public final void putStopParams(String liveId, String userId, int roomId) {
		putParam("liveId", liveId);
		putParam("userId", userId);
		putParam("roomId", roomId);

	}

	@Override
	public final BaseResponse parseResponse(String res) throws Exception {
		BaseResponse resp = super.parseResponse(res);
		return gson.fromJson(resp.getBodyJsonObject(), LiveStatusResp.class);
	}

}
