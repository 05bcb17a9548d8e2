/*
 * Asks live/user.sybCount.groovy for the current user's syb count and maps the decrypted body to
 * LiveMySybCount.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveMySybCount;

import support.UserInfoProvider;

/**
 * 搜一币数量
 */
public final class LiveSybCountRequest extends BaseRequest {
    public LiveSybCountRequest(int requestId, HttpCallback response) {
        // Registers the fixed id 10023 with the base class.
        super(10023, response);
    }

    @Override
    public final String getPath() {
        return "live/user.sybCount.groovy";
    }


    /**
     * All three values come from UserInfoProvider: the user id, the op id and the open id.
     */
    public final void setSybCountParams(String userId) {
        this.putParam("userId", UserInfoProvider.getUserId());
        this.putParam("opId", UserInfoProvider.getOpId());
        this.putParam("openId", UserInfoProvider.getOpenId());
    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        BaseResponse resp = super.parseResponse(res);
        return this.gson.fromJson(resp.getBodyJsonObject(), LiveMySybCount.class);
    }
}
