/*
 * Replay list reply; liveList is null, not empty, when the body has no such key, so check it
 * before iterating.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.model.LiveListInfo;

import java.util.List;

/**
 * 我的回顾列表响应 (live/live.record.my.list.groovy)。
 */
public class LiveMyReviewListResp extends BaseResponse {
    /** 回放 */
    private List<LiveListInfo> liveList;

    public List<LiveListInfo> getLiveList() {
        return liveList;
    }
}
