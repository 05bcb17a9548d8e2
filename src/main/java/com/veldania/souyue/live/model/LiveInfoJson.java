/*
 * Holds the detail of one live session as private fields with matching getters and setters and no
 * logic of its own. Strings carry ids, text and links, ints carry counts, flags and codes, and two
 * longs carry times. Setters only store what they are given, with no range or null checks, so any
 * validation is left to the caller. Every field except liveStatus starts at the Java default of 0
 * or null.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;
import com.veldania.souyue.live.net.resp.LiveReviewStatusResp;

import java.util.List;

/**
 * 直播详情
 */
public class LiveInfoJson implements IDontObfuscate {
    private String liveId;
    private int roomId;
    private String title;
    private int chatId;
    private int watchCount;
    private String shortUrl;
    private int role;
    /**
     * Starts at -255 instead of 0 so a status that was never assigned can be told apart from a
     * real 0. A JSON binding such as Gson that runs the no-argument constructor keeps -255 when
     * the key is absent.
     */
    private int liveStatus = -255;
    /**
     * May be null when no record list was given; each element is the RecordUrl type nested in
     * LiveReviewStatusResp.
     */
    private List<LiveReviewStatusResp.RecordUrl> liveRecordUrl;
    private String playUrl;
    private int viewAuthority;
    /**
     * Price is kept as a String while sybPrice below is an int, so code comparing the two must
     * convert one of them.
     */
    private String price;
    private int tryTime;
    private int degreeFixed;
    private String msg;
    /**
     * beginTime and serverCurrentTime are longs, unlike the int fields, so values beyond the int
     * range fit without overflow.
     */
    private long beginTime;
    private String liveBg;
    private int timeSpan;
    private String brief;
    private int admireCount;
    private String invitCardUrl;
    private int liveMode;
    private int pgcStatus;
    private String introductionUrl;
    private int sybPrice;
    private String goodsUrl;
    private int isOpenRemind;
    /**
     * appAccount has a getter but no setter, so only reflective binding can fill it; otherwise it
     * stays null.
     */
    private String appAccount;
    private long serverCurrentTime;

    public long getServerCurrentTime() {
        return serverCurrentTime;
    }

    public void setServerCurrentTime(long serverCurrentTime) {
        this.serverCurrentTime = serverCurrentTime;
    }

    public String getAppAccount() {
        return appAccount;
    }

    public int getTryTime() {
        return tryTime;
    }

    public void setTryTime(int tryTime) {
        this.tryTime = tryTime;
    }

    public int getDegreeFixed() {
        return degreeFixed;
    }

    public void setDegreeFixed(int degreeFixed) {
        this.degreeFixed = degreeFixed;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list reference itself, not a copy, so changes made through it alter this
     * object; it may be null.
     */
    public List<LiveReviewStatusResp.RecordUrl> getLiveRecordUrl() {
        return liveRecordUrl;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getLiveRecordUrl.
     */
    public void setLiveRecordUrl(List<LiveReviewStatusResp.RecordUrl> liveRecordUrl) {
        this.liveRecordUrl = liveRecordUrl;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getIsOpenRemind() {
        return isOpenRemind;
    }

    public void setIsOpenRemind(int isOpenRemind) {
        this.isOpenRemind = isOpenRemind;
    }

    public int getPgcStatus() {
        return pgcStatus;
    }

    public void setPgcStatus(int pgcStatus) {
        this.pgcStatus = pgcStatus;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * Returns -255 if no status was ever set.
     */
    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getAdmireCount() {
        return admireCount;
    }

    public void setAdmireCount(int admireCount) {
        this.admireCount = admireCount;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public String getLiveBg() {
        return liveBg;
    }

    public void setLiveBg(String liveBg) {
        this.liveBg = liveBg;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    /**
     * @return 直播主介绍地址
     */
    public String getIntroductionUrl() {
        return introductionUrl;
    }

    public void setIntroductionUrl(String introductionUrl) {
        this.introductionUrl = introductionUrl;
    }

    public int getSybPrice() {
        return sybPrice;
    }

    public void setSybPrice(int sybPrice) {
        this.sybPrice = sybPrice;
    }

    public String getInvitCardUrl() {
        return invitCardUrl;
    }

    public void setInvitCardUrl(String invitCardUrl) {
        this.invitCardUrl = invitCardUrl;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    /**
     * @return 付费类型
     */
    public int getViewAuthority() {
        return viewAuthority;
    }

    public void setViewAuthority(int viewAuthority) {
        this.viewAuthority = viewAuthority;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
