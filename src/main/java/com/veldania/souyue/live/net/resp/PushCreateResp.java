/*
 * Reply to creating a push-stream broadcast: everything LiveCreateResp holds, plus the RTMP
 * address.
 */
package com.veldania.souyue.live.net.resp;

/**
 * 推流直播创建响应 (live/sdk/live.create.groovy)，比 LiveCreateResp 多一个推流地址。
 */
public class PushCreateResp extends LiveCreateResp {

    private String rtmpUrl;

    public String getRtmpUrl() {
        return rtmpUrl;
    }
}
