/*
 * Reports a heartbeat for a user in a live room, identified by live, user and room, and decodes
 * the reply body as a LiveStatusResp.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveStatusResp;

/**
 * 心跳接口
 *
 */
public final class HeartRequest extends BaseRequest {


	public HeartRequest(int id, HttpCallback response) {
		super(1001, response);
	}

	@Override
	public final String getPath() {
		return "live/live.heart.groovy";
	}

	/**
	 * roomId and timeSpan go in as numbers through putParam's non-string overloads, while liveId
	 * and userId go in as strings.
	 */
	public final void putHeartParams(String liveId, String userId, int roomId, long timeSpan) {
		putParam("liveId", liveId);
		putParam("userId", userId);
		putParam("roomId", roomId);
		putParam("timeSpan", timeSpan);

	}

	@Override
	public final BaseResponse parseResponse(String res) throws Exception {
		BaseResponse resp = super.parseResponse(res);
		return gson.fromJson(resp.getBodyJsonObject(), LiveStatusResp.class);
	}

}
