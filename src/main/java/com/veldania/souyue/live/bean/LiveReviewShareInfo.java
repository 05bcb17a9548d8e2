/*
 * Read-only holder for a shared replay card: the anchor's identity and follower counts, the
 * replay's title, ids, thumbnail and short link, and its view count. Every field has only a
 * getter, so values come only from the JSON mapping, and absent fields stay null or 0.
 */
package com.veldania.souyue.live.bean;

/**
 * IM 里分享的直播回顾卡片 (消息类型 29 的 JSON 内容).
 */
public class LiveReviewShareInfo {

    private String userId;
    private String nickname;
    private String userImage;
    private int fansCount;
    private int followCount;
    private String title;
    private String foreshowId;
    private String liveId;
    private String liveThumb;
    private String shortUrl;
    /**
     * Number of views; 0 when the card JSON omits it.
     */
    private int watchCount;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserImage() {
        return userImage;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public String getTitle() {
        return title;
    }

    public String getForeshowId() {
        return foreshowId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public int getWatchCount() {
        return watchCount;
    }

}
