package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * 设置管理员响应 (live/pgc/live.pgc.role.set.groovy)，调用方读取的字段还未接入。
 */
public class LiveSetRoleResp extends BaseResponse {
}
