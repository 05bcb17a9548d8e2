/*
 * Push-stream reply with the URL to publish to, the live id and an int room number; absent fields
 * stay null or 0.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * pgc 直播间推流信息响应 (live/pgc/live.pgc.info.groovy)。
 */
public class LivePushUrlResp extends BaseResponse {

    private String pushUrl;
    private String liveId;
    private int roomId;

    public String getPushUrl() {
        return pushUrl;
    }

    public String getLiveId() {
        return liveId;
    }

    public int getRoomId() {
        return roomId;
    }
}
