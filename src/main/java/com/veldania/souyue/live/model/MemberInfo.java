/*
 * Audience member record with profile fields and three counters, each with a getter and setter.
 * Every field is a String or int, so the object, and an ArrayList of them, can go into a Bundle
 * through Java serialization with no extra code.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 直播间观众 (观众列表 body.user 的元素)，整表放进 Bundle。
 */
public class MemberInfo implements Serializable, IDontObfuscate {

    private String userId;
    private String nickname;
    private String userImage;
    private int followCount;
    private int fansCount;
    /**
     * An int flag rather than a boolean; 0 when the data omits it.
     */
    private int isFollow;

    public MemberInfo() {
    }

    /**
     * Builds a member from profile fields only; followCount, fansCount and isFollow start at 0.
     */
    public MemberInfo(String userId, String nickname, String userImage) {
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

    public int getFollowCount() {
        return followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
