/*
 * Requests a page of the user's paid lives and converts the body into BaseLiveListData. It copies
 * the envelope's hasMore flag so callers know whether to ask for more.
 */
package com.veldania.souyue.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.BaseLiveListData;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;

/**
 * 付费列表请求
 */
public final class PaidListRequest extends BaseRequest {

    private String requestPath = "live/pgc/user.paid.list.groovy";

    public PaidListRequest(int id, HttpCallback response) {
        super(id, response);
    }

    @Override
    public final String getPath() {
        return requestPath;
    }

    /**
     * The page size goes out as the string "10" under pageSize, unlike the psize key the live list
     * uses. sortInfo is added only when it is non-null.
     */
    public final void putSortInfo(JsonObject sortInfo) {
    	putParam("pageSize", "10");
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
