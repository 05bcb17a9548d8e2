/*
 * Goods list reply for a live room; getGoodList returns the stored ArrayList itself, so a caller
 * that changes it changes the field.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.model.HostShopInfo;
import com.veldania.souyue.live.net.BaseResponse;

import java.util.ArrayList;

/**
 * 直播间商品列表 (live/live.goods.list.groovy)。
 */
public class LiveShopListResp extends BaseResponse {

    private ArrayList<HostShopInfo> goodList;

    /**
     * body 里没有 goodList 时为 null。
     */
    public ArrayList<HostShopInfo> getGoodList() {
        return goodList;
    }
}
