package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * 我的回顾列表响应 (live/live.record.my.list.groovy)，调用方读取的字段还未接入。
 */
public class LiveMyReviewListResp extends BaseResponse {
}
