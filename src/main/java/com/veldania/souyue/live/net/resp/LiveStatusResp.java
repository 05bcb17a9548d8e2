/*
 * Reply that carries only a business status code, read through getStatus.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * 只带 status 的响应：心跳、停止直播、粉丝编辑、删除回顾。
 */
public class LiveStatusResp extends BaseResponse {

    /**
     * 业务状态，心跳时 101 表示房间已解散。
     */
    private int status;

    public int getStatus() {
        return status;
    }
}
