/*
 * Builds the paged value live list request for live/pgc/value.live.list.groovy and maps the
 * decrypted body to a LiveValueBean.
 */
package com.veldania.souyue.live.net;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.LiveValueBean;

import support.UserInfoProvider;

/**
 * 价值直播列表请求
 */
public final class LiveValueListRequest extends BaseRequest {
    private String path = "live/pgc/value.live.list.groovy";

    public LiveValueListRequest(int requestId, HttpCallback response) {
        super(requestId, response);
    }

    @Override
    public final String getPath() {
        return this.path;
    }

    /**
     * Puts a page size of 10, the category id, the sort object as JSON text when one is given, the
     * current user id and the target user id. Because userId is set here, toParamString keeps it
     * instead of adding its default.
     */
    public final void addSortParams(JsonObject jsonObject, long categoryId, long starUid) {
        this.putParam("psize", 10);
        this.putParam("categoryId", categoryId);
        if (jsonObject != null) {
            this.putParam("sortInfo", this.gson.toJson(jsonObject));
        }
        this.putParam("userId", UserInfoProvider.getUserId());
        this.putParam("targetUserId", starUid);
    }


    /**
     * A null or empty tag adds nothing, so the server gets no randomTag key.
     */
    public final void setRandomTag(String randomTag) {
        if (!TextUtils.isEmpty(randomTag)) {
            this.putParam("randomTag", randomTag);
        }
    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        BaseResponse baseResponse = super.parseResponse(res);
        JsonElement bodyElement = baseResponse.getBodyElement();
        LiveValueBean liveValueBean = null;
        // With no body the method returns null instead of a bean; otherwise hasMore is copied over
        // from the decrypted response.
        if (bodyElement != null) {
            liveValueBean = this.adapterGson.fromJson(bodyElement, LiveValueBean.class);
            liveValueBean.setHasMore(baseResponse.isHasMore());
        }
        return liveValueBean;
    }

}
