package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * 粉丝 / 关注列表响应 (live/fans.list.groovy)，调用方读取的字段还未接入。
 */
public class LiveFanceListResp extends BaseResponse {
}
