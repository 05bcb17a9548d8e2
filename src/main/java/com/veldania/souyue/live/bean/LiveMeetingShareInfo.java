/*
 * Read-only holder for a shared meeting-live card, filled from the message JSON; inviter stays
 * null when the card carries none.
 */
package com.veldania.souyue.live.bean;

/**
 * IM 里分享的会议直播卡片 (消息类型 30 / 31 的 JSON 内容; 31 带邀请人).
 */
public class LiveMeetingShareInfo {

    private String foreshowId;
    private String bigImage;
    private String inviter;

    public String getForeshowId() {
        return foreshowId;
    }

    public String getBigImage() {
        return bigImage;
    }

    public String getInviter() {
        return inviter;
    }

}
