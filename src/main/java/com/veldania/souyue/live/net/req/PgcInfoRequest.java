/*
 * Fetches push stream information for a pgc live tied to a foreshow and maps the reply body to
 * LivePushUrlResp.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LivePushUrlResp;

/**
 * 获取pgc直播间推流信息
 *
 */
public final class PgcInfoRequest extends BaseRequest {


	public PgcInfoRequest(int id, HttpCallback response) {
		super(10034, response);
	}

	@Override
	public final String getPath() {
		return "live/pgc/live.pgc.info.groovy";
	}

	/**
	 * The argument order is userId then foreshowId; the keys, not the order of the putParam calls,
	 * identify them.
	 */
	public final void putPgcInfoParams(String userId, String foreshowId) {
		putParam("foreshowId", foreshowId);
		putParam("userId", userId);
	}

	@Override
	public final BaseResponse parseResponse(String res) throws Exception {
		BaseResponse resp = super.parseResponse(res);
		return gson.fromJson(resp.getBodyJsonObject(), LivePushUrlResp.class);
	}

}
