/*
 * Sender snapshot that its API cannot change: all three fields are set once by the constructor and
 * only read afterwards, with no setters or default constructor.
 */
package com.veldania.souyue.live.model;

/**
 * 礼物秀上显示的送礼人 (点头像时打开资料卡).
 */
public class ShowVo {

    private String userId;
    private String nickname;
    private String userImage;

    public ShowVo(String userId, String nickname, String userImage) {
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

}
