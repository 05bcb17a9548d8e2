/*
 * Requests member information for one user in a live room from live/fans.info.groovy and maps the
 * decrypted body with plain Gson to LiveUserInfoResp.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;

/**
 * 直播间成员相关
 */

public final class FansInfoRequest extends BaseRequest {
    public FansInfoRequest(int requestId, HttpCallback response) {
        // Passes the fixed id 10019 to the base class whatever id is given.
        super(10019, response);
    }

    @Override
    public final String getPath() {
        return "live/fans.info.groovy";
    }

    /**
     * The userId given here replaces the default toParamString would add, but uid still defaults
     * to the current user.
     */
    public final void setFansParams(String userId, String toUserId, String liveId) {
        this.putParam("userId", userId);
        this.putParam("toUserId", toUserId);
        this.putParam("liveId", liveId);
    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        BaseResponse resp = super.parseResponse(res);
        return this.gson.fromJson(resp.getBodyJsonObject(), LiveUserInfoResp.class);
    }
}
