/*
 * Fetches one page of a live series group list. setGroupParams sends page size and series id as
 * strings plus optional sort info as JSON, and parseResponse maps the body to LiveSeriesListResp.
 * Unlike the other requests here, it passes the caller's id to the base class.
 */
package com.veldania.souyue.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveSeriesListResp;

public final class LiveSeriesListRequest extends BaseRequest {

    private String apiPath = "live/pgc/value.live.group.list.groovy";

    public LiveSeriesListRequest(int id, HttpCallback response) {
        super(id, response);
    }

    @Override
    public final String getPath() {
        return apiPath;
    }

    /**
     * psize 10 and liveSerieId 7 are sent as "10" and "7". A null sortInfo leaves sortInfo unset.
     */
    public final void setGroupParams(int psize, JsonObject sortInfo, long liveSerieId) {
        putParam("psize", String.valueOf(psize));
        putParam("liveSerieId", String.valueOf(liveSerieId));
        if (sortInfo != null) {
            putParam("sortInfo", gson.toJson(sortInfo));
        }
    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        BaseResponse response = super.parseResponse(res);
        BaseResponse response1 = null;
        // The hasMore flag is taken from the outer response, since the body mapping does not carry
        // it. A null base response returns null.
        if (response != null) {
            response1 = adapterGson.fromJson(response.getBodyElement(), LiveSeriesListResp.class);
            response1.setHasMore(response.isHasMore());
        }
        return response1;
    }
}
