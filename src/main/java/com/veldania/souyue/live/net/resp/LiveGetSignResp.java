package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * 签名数据响应 (live/live.get.sign.groovy)，调用方读取的字段还未接入。
 */
public class LiveGetSignResp extends BaseResponse {
}
