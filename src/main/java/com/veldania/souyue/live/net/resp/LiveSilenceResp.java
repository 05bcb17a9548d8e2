package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * 禁言响应 (live/pgc/forbid.comment.groovy)，调用方读取的字段还未接入。
 */
public class LiveSilenceResp extends BaseResponse {
}
