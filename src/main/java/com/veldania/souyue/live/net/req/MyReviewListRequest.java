/*
 * Pages through a user's recorded lives and maps the reply body to LiveMyReviewListResp.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.model.LiveSortInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveMyReviewListResp;

/**
 * 我的回顾列表
 */
public final class MyReviewListRequest extends BaseRequest {

	public MyReviewListRequest(int id, HttpCallback response) {
		super(id, response);
	}

	@Override
	public final String getPath() {
		return "live/live.record.my.list.groovy";
	}

	/**
	 * Always sends psize 10 and the user as toUserId. sortInfo is serialised to JSON with gson and
	 * added only when it is non-null.
	 */
	public final void putReviewListParams(String userId, LiveSortInfo sortInfo) {
		putParam("psize", 10);
		putParam("toUserId", userId);
		if (null != sortInfo) {
			putParam("sortInfo", gson.toJson(sortInfo));
		}

	}

	@Override
	public final BaseResponse parseResponse(String res) throws Exception {
		BaseResponse resp = super.parseResponse(res);
		return gson.fromJson(resp.getBodyJsonObject(), LiveMyReviewListResp.class);
	}
}
