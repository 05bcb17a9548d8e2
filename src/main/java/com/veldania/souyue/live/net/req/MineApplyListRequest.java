/*
 * Lists the current user's applications from a fixed endpoint and maps the reply body to
 * MineListResp.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.MineListResp;

/**
 * 我的申请
 */
public final class MineApplyListRequest extends BaseRequest {

    private String requestPath = "live/mylive.list.applys.groovy";

    public MineApplyListRequest(int id, HttpCallback response) {
        super(10038, response);
    }

    @Override
    public final String getPath() {
        return requestPath;
    }

    /**
     * The only parameter this class adds is pageSize, sent as the string "10".
     */
    public final void putPageSize() {
        putParam("pageSize", "10");
    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        // BaseRequest parses the envelope first; gson maps only its body object.
        BaseResponse resp = super.parseResponse(res);
        return gson.fromJson(resp.getBodyJsonObject(), MineListResp.class);
    }
}
