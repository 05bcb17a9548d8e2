/*
 * Builds the request that sends a foreshow id and an operation type to the foreshow update
 * endpoint, and turns the response body into a LiveSeriesFocusInfo. The base class always gets the
 * fixed id 10030.
 */
package com.veldania.souyue.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.LiveSeriesFocusInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;

public final class ForeshowUpdateRequest extends BaseRequest {

    private String apiPath = "live/pgc/user.foreshow.update.groovy";

    public ForeshowUpdateRequest(int id, HttpCallback response) {
        super(10030, response);
    }

    @Override
    public final String getPath() {
        return apiPath;
    }

    /**
     * Both numbers are sent as decimal strings. For example, foreshowId 42 and operType 1 become
     * "42" and "1".
     */
    public final void setForeshowParams(long foreshowId, int operType) {
        putParam("foreshowId", String.valueOf(foreshowId));
        putParam("operType", String.valueOf(operType));
    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        // The base parse runs first and supplies the body object. The return type means
        // LiveSeriesFocusInfo has to be a BaseResponse subtype.
        BaseResponse response = super.parseResponse(res);
        JsonObject json = response.getBodyJsonObject();
        return (gson.fromJson(json, LiveSeriesFocusInfo.class));
    }
}
