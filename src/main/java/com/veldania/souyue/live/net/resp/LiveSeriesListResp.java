package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * 系列直播列表响应 (live/pgc/value.live.group.list.groovy)，用 adapterGson 解析；调用方读取的字段还未接入。
 */
public class LiveSeriesListResp extends BaseResponse {
}
