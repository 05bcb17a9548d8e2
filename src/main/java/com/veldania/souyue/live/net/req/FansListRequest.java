/*
 * Pages through a user's fan relationships and maps the reply body to LiveFanceListResp.
 * putFansListParams supplies the user, the paging cursor and the relation kind. parseResponse lets
 * BaseRequest read the envelope before gson maps the body object.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveFanceListResp;

/**
 * 粉丝列表
 *
 */
public final class FansListRequest extends BaseRequest {

    private String requestPath = "live/fans.list.groovy";

    public FansListRequest(int id, HttpCallback response) {
        super(id, response);
    }

    @Override
    public final String getPath() {
        return requestPath;
    }

    public final void putFansListParams(String userId, String lastId, int relationType) {
        putParam("userId", userId);
        putParam("lastId", lastId);
        // The int relation kind travels as a string under operType, e.g. 2 becomes "2".
        putParam("operType", String.valueOf(relationType));
    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        BaseResponse resp = super.parseResponse(res);
        return gson.fromJson(resp.getBodyJsonObject(), LiveFanceListResp.class);
    }

}
