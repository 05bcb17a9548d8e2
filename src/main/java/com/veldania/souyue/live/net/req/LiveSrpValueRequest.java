/*
 * Fetches the value live list for one srpId from live/pgc/value.live.srp.list.groovy. The
 * decrypted body is mapped through adapterGson to a LiveValueBean, and hasMore is copied over.
 */
package com.veldania.souyue.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.LiveValueBean;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;

import support.UserInfoProvider;

/**
 * 搜索 圈子直播列表
 */
public final class LiveSrpValueRequest extends BaseRequest {
    public String path = "live/pgc/value.live.srp.list.groovy";

    public LiveSrpValueRequest(int requestId, HttpCallback response) {
        super(requestId, response);
    }

    @Override
    public final String getPath() {
        return this.path;
    }


    /**
     * Page size goes out as the string "10". sortInfo is added as JSON text only for a non-null
     * object. userId is set explicitly, so the toParamString default is not used.
     */
    public final void addSrpParams(JsonObject jsonObject, String srpId) {
        this.putParam("psize", "10");
        if (jsonObject != null) {
            this.putParam("sortInfo", this.gson.toJson(jsonObject));
        }
        this.putParam("userId",UserInfoProvider.getUserId());
        this.putParam("srpId", srpId);
    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        BaseResponse resp = super.parseResponse(res);
        if (resp != null) {
            LiveValueBean liveValueBean = this.adapterGson.fromJson(resp.getBodyElement(),
                    LiveValueBean.class);
            liveValueBean.setHasMore(resp.isHasMore());
            return liveValueBean;
        } else {
            return null;
        }
    }
}
