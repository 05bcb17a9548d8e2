/*
 * Read-only holder for a shared live card: the host id, AV room number and live id needed to join;
 * missing numbers read as 0.
 */
package com.veldania.souyue.live.bean;

/**
 * IM 里分享的直播卡片 (消息类型 28 的 JSON 内容).
 */
public class LiveShareInfo {

    private String hostId;
    private int avRoomId;
    private String liveId;

    public String getHostId() {
        return hostId;
    }

    public int getAvRoomId() {
        return avRoomId;
    }

    public String getLiveId() {
        return liveId;
    }

}
