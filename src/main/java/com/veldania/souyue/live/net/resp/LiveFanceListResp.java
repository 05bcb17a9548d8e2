/*
 * One list of users from the body; the field is null, not empty, when the body has no list key.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.model.MemberInfo;

import java.util.List;

/**
 * 粉丝 / 关注列表响应 (live/fans.list.groovy)。
 */
public class LiveFanceListResp extends BaseResponse {
    /** 粉丝或关注的用户 */
    private List<MemberInfo> list;

    public List<MemberInfo> getList() {
        return list;
    }
}
