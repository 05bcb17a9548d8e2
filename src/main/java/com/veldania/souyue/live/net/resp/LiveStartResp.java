/*
 * Reply to starting a live broadcast, holding a business status and a channel id, both read-only
 * through getters.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * 开播响应 (live/live.start.groovy)。
 */
public class LiveStartResp extends BaseResponse {

    /**
     * 1 成功；605 时用 channelId 加入频道。
     */
    private int status;
    private String channelId;

    public int getStatus() {
        return status;
    }

    public String getChannelId() {
        return channelId;
    }
}
