/*
 * Loads the gift catalogue from a fixed endpoint and maps the reply body to GiftInfoList; this
 * class adds no parameters.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.model.GiftInfoList;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;

public final class GiftListRequest extends BaseRequest {

	public GiftListRequest(int id, HttpCallback response) {
		super(10020, response);
	}

	@Override
	public final String getPath() {
		return "live/gift.list.groovy";
	}

	@Override
	public final BaseResponse parseResponse(String res) throws Exception {
		BaseResponse resp = super.parseResponse(res);
		resp.getBodyJsonObject();
		// BaseRequest parses the envelope first; only its body object reaches gson.
		return gson.fromJson(resp.getBodyJsonObject(), GiftInfoList.class);
	}

}
