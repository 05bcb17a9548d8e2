package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * 我的申请列表响应 (live/mylive.list.applys.groovy)，调用方读取的字段还未接入。
 */
public class MineListResp extends BaseResponse {
}
