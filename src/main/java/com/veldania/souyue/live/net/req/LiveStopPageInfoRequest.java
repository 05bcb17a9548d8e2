/*
 * Fetches stop-page information for a finished live and maps the reply body to LiveEndStatusResp.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveEndStatusResp;

/**
 * 停止直播的页面相关信息
 */
public final class LiveStopPageInfoRequest extends BaseRequest {

    public LiveStopPageInfoRequest(int id, HttpCallback response) {
        super(10024, response);
    }

    @Override
    public final String getPath() {
        return "live/live.stop.page.info.groovy";
    }

    /**
     * The host's id is sent under the key toUserId, not hostId.
     */
    public final void putStopPageParams(String liveId, String hostId) {
        putParam("liveId", liveId);
        putParam("toUserId", hostId);

    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        // The envelope is parsed by BaseRequest first; gson reads only its body object.
        BaseResponse resp = super.parseResponse(res);
        return gson.fromJson(resp.getBodyJsonObject(), LiveEndStatusResp.class);
    }

}
