/*
 * One-string reply; sign is null when the body lacks it.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * 签名数据响应 (live/live.get.sign.groovy)。
 */
public class LiveGetSignResp extends BaseResponse {

    /**
     * 登录 IM 用的签名。
     */
    private String sign;

    public String getSign() {
        return sign;
    }
}
