/*
 * Sends a comment ban for one user in a live room to live/pgc/forbid.comment.groovy and maps the
 * decrypted body with plain Gson to LiveSilenceResp.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveSilenceResp;

/**
 * 直播间成员相关 ，禁言
 */

public final class LiveForbidCommentRequest extends BaseRequest {
    public LiveForbidCommentRequest(int requestId, HttpCallback response) {
        // Registers the fixed id 10025 with the base class.
        super(10025, response);
    }

    @Override
    public final String getPath() {
        return "live/pgc/forbid.comment.groovy";
    }

    /**
     * All four values go in as strings, roomId included. A repeated call replaces the earlier
     * values key by key.
     */
    public final void setForbidCommentParams(String userId, String forbidUserId, String liveId, String roomId) {
        this.putParam("userId", userId);
        this.putParam("forbidUserId", forbidUserId);
        this.putParam("liveId", liveId);
        this.putParam("roomId", roomId);
    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        BaseResponse resp = super.parseResponse(res);
        return this.gson.fromJson(resp.getBodyJsonObject(), LiveSilenceResp.class);
    }
}
