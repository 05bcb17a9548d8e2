/*
 * Requests a page of live videos, or of recorded videos when constructed with operType 3. The body
 * is converted into BaseLiveListData carrying the envelope's hasMore flag.
 */
package com.veldania.souyue.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.BaseLiveListData;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;

/**
 * 视频列表
 */
public final class LiveListRequest2 extends BaseRequest {

	private String requestPath = "live/live.list.groovy";

	public LiveListRequest2(int operType, int id, HttpCallback response) {
		super(id, response);
        // Only 3 switches endpoints; e.g. 1 or 2 keep the live list path. The choice is fixed for
        // the life of the instance.
        if (operType == 3) {
    		requestPath = "live/live.record.list.groovy";
        }
	}

	@Override
	public final String getPath() {
		return requestPath;
	}

	public final void putSortInfo(JsonObject sortInfo) {
		putParam("psize", 10);
		// Without sortInfo, only psize is sent.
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
            // 设置再读状态
            lives.setHasMore(response.isHasMore());
        }
        return lives;
    }

}
