/*
 * Follow or unfollow reply carrying one count; followCount stays 0 when the body lacks it.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * 系列预告关注 / 取消关注响应 (live/pgc/user.foreshow.update.groovy)。
 */
public class LiveSeriesFocusInfo extends BaseResponse {
    /** 关注后的关注人数 */
    private int followCount;

    public int getFollowCount() {
        return followCount;
    }
}
