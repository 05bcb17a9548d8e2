/*
 * Fetches a user's foreshow list from live/pgc/user.foreshow.list.groovy. Only sortInfo is set
 * here, so the user fields come from the toParamString defaults. The decrypted body is mapped
 * through adapterGson to BaseLiveListData, and hasMore is copied onto it.
 */
package com.veldania.souyue.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.BaseLiveListData;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;

public final class UserForeshowListRequest extends BaseRequest {
    private String path = "live/pgc/user.foreshow.list.groovy";

    public UserForeshowListRequest(int requestId, HttpCallback response) {
        super(requestId, response);
    }
    @Override
    public final String getPath() {
        return this.path;
    }

    /**
     * A null object leaves sortInfo out; otherwise its JSON text replaces any earlier sortInfo.
     */
    public final void addSortInfo(JsonObject jsonObject) {
        if (jsonObject != null) {
            this.putParam("sortInfo", this.gson.toJson(jsonObject));
        }

    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        BaseResponse resp = super.parseResponse(res);
        if (resp != null) {
            BaseLiveListData data = this.adapterGson.fromJson(resp.getBodyElement(), BaseLiveListData.class);
            data.setHasMore(resp.isHasMore());
            return data;
        } else
            return null;
    }
}
