/*
 * Sends a fan relationship edit for a pair of users and decodes the reply body as a
 * LiveStatusResp. Callers construct it and call putFansEditParams before it is sent. parseResponse
 * first lets BaseRequest parse the envelope, then maps its body object with gson.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveStatusResp;

/**
 * 粉丝编辑信息
 */
public final class FansEditRequest extends BaseRequest {

    private String requestPath = "live/fans.edit.groovy";

    public FansEditRequest(int id, HttpCallback response) {
        super(id, response);
    }

    @Override
    public final String getPath() {
        return requestPath;
    }

    /**
     * operateType is passed through unchanged under the key operType.
     */
    public final void putFansEditParams(String userId, String toUserId, String operateType) {
        putParam("userId", userId);
        putParam("toUserId", toUserId);
        putParam("operType", operateType);
    }



    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        BaseResponse resp = super.parseResponse(res);
        return gson.fromJson(resp.getBodyJsonObject(), LiveStatusResp.class);
    }

}
