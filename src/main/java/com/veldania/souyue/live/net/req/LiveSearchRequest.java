/*
 * Searches live content by keyword with a fixed page size of 20 and optional sort info as JSON. It
 * uses the fixed id 10039 and maps the body to LiveSearchResultResp.
 */
package com.veldania.souyue.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveSearchResultResp;

public final class LiveSearchRequest extends BaseRequest {

    public LiveSearchRequest(int id, HttpCallback response) {
        super(10039, response);
    }

    @Override
    public final String getPath() {
        return "live/live.search.result.groovy";
    }

    public final void setSearchParams(String keyword, JsonObject sortInfo) {
        putParam("keyword", keyword);
        putParam("psize", 20);
        // A null sortInfo leaves the parameter out entirely.
        if (sortInfo != null) {
            putParam("sortInfo", gson.toJson(sortInfo));
        }
    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        BaseResponse response = super.parseResponse(res);
        BaseResponse response1 = null;
        // hasMore sits on the outer response, not the body, so it is copied onto the mapped
        // result. A null base response gives null.
        if (response != null) {
            response1 = adapterGson.fromJson(response.getBodyElement(), LiveSearchResultResp.class);
            response1.setHasMore(response.isHasMore());
        }
        return response1;
    }
}
