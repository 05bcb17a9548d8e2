package com.veldania.souyue.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.BaseLiveListData;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;

/**
 * 正在直播的列表, 按上一页最后一项的 sortInfo 翻页 (null 为第一页).
 */
public final class LiveListRequest extends BaseRequest {

	public LiveListRequest(int id, HttpCallback response) {
		super(id, response);
	}

	@Override
	public final String getPath() {
		return "live/live.list.groovy";
	}

	public final void setSortInfo(JsonObject sortInfo) {
		putParam("psize", 10);
		if (null != sortInfo) {
			putParam("sortInfo", gson.toJson(sortInfo));
		}
	}

	@Override
	public final BaseResponse parseResponse(String res) throws Exception {
		BaseResponse response = super.parseResponse(res);
		BaseLiveListData lives = null;
		if (response != null) {
			lives = adapterGson.fromJson(response.getBodyElement(), BaseLiveListData.class);
			lives.setHasMore(response.isHasMore());
		}
		return lives;
	}
}
