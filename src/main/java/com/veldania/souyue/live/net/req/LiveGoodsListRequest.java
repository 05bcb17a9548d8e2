/*
 * Fetches a host's goods list for a foreshow or live from live/live.goods.list.groovy and maps the
 * decrypted body to LiveShopListResp.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveShopListResp;

/**
 * 商品列表
 */

public final class LiveGoodsListRequest extends BaseRequest {
    public LiveGoodsListRequest(int requestId, HttpCallback response) {
        // Registers the fixed id 10037 with the base class.
        super(10037, response);
    }

    @Override
    public final String getPath() {
        return "live/live.goods.list.groovy";
    }

    /**
     * Page size is fixed at 20, and the three ids are sent as strings; a later call replaces each
     * key.
     */
    public final void setGoodsListParams(String hostUserId, String foreshowId, String liveId) {
        this.putParam("hostUserId", hostUserId);
        this.putParam("foreshowId", foreshowId);
        this.putParam("liveId", liveId);
        this.putParam("psize", 20);
    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        BaseResponse resp = super.parseResponse(res);
        return this.gson.fromJson(resp.getBodyJsonObject(), LiveShopListResp.class);
    }

}
