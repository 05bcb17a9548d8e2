/*
 * Content of one replay entry. It holds the author fields and message together with a nested user,
 * a gift and a gift count, so one class fits either kind of entry. Only getters exist, so anything
 * the element's JSON omits reads as null or 0.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 回顾里一条评论或礼物的内容 (回顾评论元素的 actionParam).
 */
public class LiveRecordCommentItemInfo implements Serializable, IDontObfuscate {

    private String userId;
    private String nickname;
    private String userImage;
    private String message;
    private LiveUserInfo userInfo;
    private GiftInfo giftInfo;
    private int giftCount;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getMessage() {
        return message;
    }

    public LiveUserInfo getUserInfo() {
        return userInfo;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public int getGiftCount() {
        return giftCount;
    }

}
