/*
 * Requests the same value live list endpoint as LiveValueListRequest, but without a target user.
 * It maps the decrypted body through adapterGson to a LiveValueBean carrying hasMore. The request
 * also holds a tagCateId through its getter and setter.
 */
package com.veldania.souyue.live.net.req;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.LiveValueBean;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;

import support.UserInfoProvider;

public final class LiveValueTagListRequest extends BaseRequest {
    private String path = "live/pgc/value.live.list.groovy";
    private int tagCateId;


    public LiveValueTagListRequest(int requestId, HttpCallback response) {
        super(requestId, response);
    }

    @Override
    public final String getPath() {
        return this.path;
    }


    /**
     * Sets a page size of 10 as a number, the category id as a long, sortInfo as JSON text only
     * when given, and the current user id, which stops toParamString adding its own.
     */
    public final void addSortParams(JsonObject jsonObject, long categoryId) {
        this.putParam("psize", 10);
        this.putParam("categoryId", categoryId);
        if (jsonObject != null) {
            this.putParam("sortInfo", this.gson.toJson(jsonObject));
        }
        this.putParam("userId", UserInfoProvider.getUserId());

    }


    /**
     * A null or empty tag adds nothing.
     */
    public final void setRandomTag(String randomTag) {
        if (!TextUtils.isEmpty(randomTag)) {
            this.putParam("randomTag", randomTag);
        }

    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        // A non-200 status throws in the base parse, so mapping only runs on a good reply.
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

    public final int getTagCateId() {
        return tagCateId;
    }

    public final void setTagCateId(int tagCateId) {
        this.tagCateId = tagCateId;
    }
}
