/*
 * Changes a member's role in a live room through live/pgc/live.pgc.role.set.groovy and maps the
 * decrypted body to LiveSetRoleResp.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveSetRoleResp;

/**
 * 直播间成员相关 ，设置管理员
 */

public final class LiveSetRoleRequest extends BaseRequest {
    public LiveSetRoleRequest(int requestId, HttpCallback response) {
        super(requestId, response);
    }

    @Override
    public final String getPath() {
        return "live/pgc/live.pgc.role.set.groovy";
    }


    /**
     * The action string goes out under the key operType. userId here replaces the toParamString
     * default, while uid keeps the default.
     */
    public final void setRole(String userId, String toUserId, String liveId, String action) {
        this.putParam("userId", userId);
        this.putParam("toUserId", toUserId);
        this.putParam("liveId", liveId);
        this.putParam("operType", action);
    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        // A non-200 head status throws from the base parse before the body is mapped.
        BaseResponse resp = super.parseResponse(res);
        return this.gson.fromJson(resp.getBodyJsonObject(), LiveSetRoleResp.class);
    }
}
