/*
 * Read-only holder of a room number and its watch count; with no setters or constructor arguments,
 * values arrive only through field-level deserialization.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 回顾 / 直播所在的房间 (房间号与观看人数).
 */
public class LiveRoom implements Serializable, IDontObfuscate {

    private int roomId;
    int watchCount;

    public int getRoomId() {
        return roomId;
    }

    public int getWatchCount() {
        return watchCount;
    }

}
