/*
 * End-page reply with two int flags and a count; each stays 0 when absent, so a missing isHaveBack
 * reads as no replay.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * 直播结束页信息 (live/live.stop.page.info.groovy)。
 */
public class LiveEndStatusResp extends BaseResponse {

    private int isFollow;
    /**
     * 1 表示有回顾可看。
     */
    private int isHaveBack;
    private int watchCount;

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsHaveBack() {
        return isHaveBack;
    }

    public int getWatchCount() {
        return watchCount;
    }
}
