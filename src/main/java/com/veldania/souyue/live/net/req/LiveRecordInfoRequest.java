/*
 * Asks for record info by live id and/or foreshow id, using the fixed id 10022, and maps the body
 * to LiveReviewStatusResp.
 */
package com.veldania.souyue.live.net.req;

import android.text.TextUtils;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveReviewStatusResp;

public final class LiveRecordInfoRequest extends BaseRequest {

    public LiveRecordInfoRequest(int id, HttpCallback response) {
        super(10022, response);
    }

    @Override
    public final String getPath() {
        return "live/live.record.info.groovy";
    }

    /**
     * Each id is sent only when it is non-empty and not "0". Passing ("0", "15") sends only
     * foreshowId 15, and two empty ids send neither.
     */
    public final void addIds(String liveId, String foreshowId) {
        if (!TextUtils.isEmpty(liveId) && !"0".equalsIgnoreCase(liveId)) {
            putParam("liveId", liveId);
        }
        if (!TextUtils.isEmpty(foreshowId) && !"0".equalsIgnoreCase(foreshowId)) {
            putParam("foreshowId", foreshowId);
        }
    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        BaseResponse resp = super.parseResponse(res);
        return gson.fromJson(resp.getBodyJsonObject(), LiveReviewStatusResp.class);
    }
}
