/*
 * Read-only content of one meeting comment: author id, name and avatar, the author's role as an
 * int, and the message text; absent fields read as null or 0.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 一条会议留言的内容 (留言列表元素的 actionParam).
 */
public class LiveCommentItemInfo implements Serializable, IDontObfuscate {

    private String userId;
    private String nickname;
    private String userImage;
    private int role;
    private String message;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserImage() {
        return userImage;
    }

    public int getRole() {
        return role;
    }

    public String getMessage() {
        return message;
    }

}
