/*
 * Deletes a recorded live for a user, optionally together with its foreshow, and decodes the reply
 * body as a LiveStatusResp. Both put methods target the same endpoint.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveStatusResp;

/**
 * 删除回顾
 */
public final class RecordDeleteRequest extends BaseRequest {

	private String requestPath = "live/live.record.del.groovy"; 

	public RecordDeleteRequest(int id, HttpCallback response) {
		super(10021, response);
	}

	@Override
	public final String getPath() {
		return requestPath;
	}

	public final void putDeleteParams(String userId, String liveId) {
		putParam("userId", userId);
		putParam("liveId", liveId);
	}
	
	/**
	 * Adds foreshowId on top of the two keys that putDeleteParams sends.
	 */
	public final void putDeleteForeshowParams(String userId, String liveId, String foreshowId) {
		putParam("userId", userId);
		putParam("liveId", liveId);
		putParam("foreshowId",foreshowId);
	}

	@Override
	public final BaseResponse parseResponse(String res) throws Exception {
		// BaseRequest parses the envelope; gson maps only its body object.
		BaseResponse resp = super.parseResponse(res);
		return gson.fromJson(resp.getBodyJsonObject(), LiveStatusResp.class);
	}

}
