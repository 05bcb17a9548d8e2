package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * 直播搜索结果响应 (live/live.search.result.groovy)，用 adapterGson 解析；调用方读取的字段还未接入。
 */
public class LiveSearchResultResp extends BaseResponse {
}
