/*
 * Serializable replay or live description passed between screens. It carries ids, thumbnail,
 * title, anchor, share link and background as plain fields, plus a LiveRoom that holds the view
 * count. Setters cover every field except the room itself, which setWatchCount creates on demand.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 回顾 / 直播信息，跳转回顾页时放进 Intent (预告跳转接口 body.liveInfo)。
 */
public class LiveReviewInfo implements Serializable, IDontObfuscate {

    /**
     * Ids are strings here, while the list items carry foreshowId as a long.
     */
    private String foreshowId;
    private String liveId;
    private String liveThumb;
    private String title;
    private LiveAnchorInfo anchorInfo;
    private String shortUrl;
    private String liveBg;
    private LiveRoom liveRoom;

    public String getForeshowId() {
        return foreshowId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public String getTitle() {
        return title;
    }

    public LiveAnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public String getLiveBg() {
        return liveBg;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public void setForeshowId(String foreshowId) {
        this.foreshowId = foreshowId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setLiveThumb(String liveThumb) {
        this.liveThumb = liveThumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAnchorInfo(LiveAnchorInfo anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public void setLiveBg(String liveBg) {
        this.liveBg = liveBg;
    }

    /** 观看人数记在房间里 */
    public void setWatchCount(int watchCount) {
        // Creates an empty room when none came with the JSON, so a count can be set before any
        // room exists. An existing room keeps its other fields, and only watchCount changes.
        if (liveRoom == null) {
            liveRoom = new LiveRoom();
        }
        liveRoom.watchCount = watchCount;
    }

}
