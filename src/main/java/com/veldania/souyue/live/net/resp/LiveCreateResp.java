/*
 * Create-live reply read from the body. Its own status code is separate from the envelope's head
 * status, so a head of 200 can still arrive with status 2.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * 创建直播响应 (live/live.create.groovy)。
 */
public class LiveCreateResp extends BaseResponse {

    /**
     * 1 成功，2 预告已结束，601-604 账号 / 主播状态问题，606 上次异常结束后重连。
     */
    private int status;
    private String liveId;
    private String shortUrl;
    private int charmCount;
    /**
     * An int room number; 0 when the body has none.
     */
    private int roomId;

    public int getStatus() {
        return status;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public int getCharmCount() {
        return charmCount;
    }

    public int getRoomId() {
        return roomId;
    }
}
