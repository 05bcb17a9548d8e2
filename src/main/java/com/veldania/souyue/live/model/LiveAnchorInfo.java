/*
 * Anchor identity with follower counts. The constructor sets id, name and avatar, and the counts
 * start at 0 until their setters run; the counts have no getters here.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 主播信息 (回顾详情 body.anchorInfo)。
 */
public class LiveAnchorInfo implements Serializable, IDontObfuscate {

    private String userId;
    private String nickname;
    private String userImage;
    private int fansCount;
    private int followCount;

    /**
     * Lets callers build an anchor without a response, e.g. from a card that carries only id, name
     * and image.
     */
    public LiveAnchorInfo(String userId, String nickname, String userImage) {
        this.userId = userId;
        this.nickname = nickname;
        this.userImage = userImage;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

}
