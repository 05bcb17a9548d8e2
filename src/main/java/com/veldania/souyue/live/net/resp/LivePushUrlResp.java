package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * pgc 直播间推流信息响应 (live/pgc/live.pgc.info.groovy)，调用方读取的字段还未接入。
 */
public class LivePushUrlResp extends BaseResponse {
}
