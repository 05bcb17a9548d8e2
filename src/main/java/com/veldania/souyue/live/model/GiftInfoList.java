package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.BaseResponse;

import java.util.ArrayList;

/**
 * 礼物列表响应 (live/gift.list.groovy)。
 */
public class GiftInfoList extends BaseResponse {

    /**
     * There is no setter, so only deserializing the response fills this list.
     */
    private ArrayList<GiftInfo> giftList;

    /**
     * body 里没有 giftList 时为 null。
     */
    public ArrayList<GiftInfo> getGiftList() {
        return giftList;
    }
}
