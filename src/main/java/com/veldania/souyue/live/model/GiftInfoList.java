package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * 礼物列表响应 (live/gift.list.groovy)。
 */
public class GiftInfoList extends BaseResponse {
}
