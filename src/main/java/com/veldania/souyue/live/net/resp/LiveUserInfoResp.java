/*
 * Profile of a live-room member: follow state, id, nickname, and follow and fan counts, all
 * read-only through getters.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * 直播间成员信息响应 (live/fans.info.groovy)。
 */
public class LiveUserInfoResp extends BaseResponse {

    /**
     * 0 未关注，非 0 已关注。
     */
    private int isFollow;
    private String userId;
    private String nickname;
    private int followCount;
    private int fansCount;

    /**
     * Returns the raw int, so test it against zero rather than one, because any non-zero value
     * means followed.
     */
    public int getIsFollow() {
        return isFollow;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFansCount() {
        return fansCount;
    }
}
