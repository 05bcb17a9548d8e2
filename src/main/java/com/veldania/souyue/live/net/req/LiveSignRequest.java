/*
 * Asks the server for signature data for a user and maps the reply body to LiveGetSignResp.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveGetSignResp;

/**
 * 获取签名等数据
 *
 */
public final class LiveSignRequest extends BaseRequest {

	public LiveSignRequest(int id, HttpCallback response) {
		super(1006, response);
	}

	@Override
	public final String getPath() {
		return "live/live.get.sign.groovy";
	}

	/**
	 * isForce is passed through unchanged as an int parameter.
	 */
	public final void putSignParams( String userId, int isForce) {
		putParam("userId", userId);
		putParam("isForce", isForce);
	}

	@Override
	public final BaseResponse parseResponse(String res) throws Exception {
		// BaseRequest parses the envelope; gson then maps only its body object.
		BaseResponse resp = super.parseResponse(res);
		return gson.fromJson(resp.getBodyJsonObject(), LiveGetSignResp.class);
	}

}
