/*
 * Host profile with id, nickname, avatar and charm count. The no-argument constructor serves
 * field-level parsing. The three-argument one builds a host locally and leaves charmCount at 0.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 直播间主播信息 (直播间信息 body.host)。
 */
public class LiveUserInfo implements Serializable, IDontObfuscate {

    private String userId;
    private String nickname;
    private String userImage;
    private int charmCount;

    public LiveUserInfo() {
    }

    public LiveUserInfo(String userId, String nickname, String userImage) {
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

    public int getCharmCount() {
        return charmCount;
    }

}
