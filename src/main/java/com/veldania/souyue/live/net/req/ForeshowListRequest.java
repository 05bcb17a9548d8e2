/*
 * Fetches the foreshow list for one srp and turns the reply into BaseLiveListData. The body
 * element is mapped with adapterGson, and the envelope's hasMore flag is copied onto the result so
 * paging state survives the conversion.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.model.BaseLiveListData;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;

/**
 * 预告列表
 */
public final class ForeshowListRequest extends BaseRequest {

    private String requestPath = "live/pgc/live.pgc.foreshow.list.groovy";

    public ForeshowListRequest(int id, HttpCallback response) {
        super(id, response);
    }

    @Override
    public final String getPath() {
        return requestPath;
    }

    public final void putSrpParam(String srpId) {
    	putParam("srpId", srpId);
    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        BaseResponse response = super.parseResponse(res);
        BaseLiveListData lives = null;
        // When the base parse yields null, null is returned instead of a list.
        if (response != null) {
        	lives = adapterGson.fromJson(response.getBodyElement(), BaseLiveListData.class);
            lives.setHasMore(response.isHasMore());
        }
        return lives;
    }

}
