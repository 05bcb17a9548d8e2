/*
 * Tells the server a live is starting through live/live.start.groovy and maps the decrypted body
 * to LiveStartResp.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveStartResp;

/**
 * 直播开播
 */
public final class LiveStartRequest extends BaseRequest {
    public LiveStartRequest(int requestId, HttpCallback response) {
        // Registers the fixed id 1002 with the base class.
        super(1002, response);
    }

    @Override
    public final String getPath() {
        return "live/live.start.groovy";
    }

    /**
     * roomId goes in as a JSON number, and liveId and userId as strings; userId replaces the
     * toParamString default.
     */
    public final void setStartParams(String liveId, String userId, int roomId) {
        this.putParam("liveId", liveId);
        this.putParam("userId", userId);
        this.putParam("roomId", roomId);
    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        BaseResponse resp = super.parseResponse(res);
        return this.gson.fromJson(resp.getBodyJsonObject(), LiveStartResp.class);
    }

}
