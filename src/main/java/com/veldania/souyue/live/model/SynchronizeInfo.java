/*
 * Read-only snapshot of three ints with no setters. timeSpan counts seconds, so 125 means 2
 * minutes 5 seconds live.
 */
package com.veldania.souyue.live.model;

/**
 * 主播定时同步给观众的直播间状态: 观看人数, 已直播秒数, 魅力值.
 */
public class SynchronizeInfo {

    private int watchCount;
    private int timeSpan;
    private int charmCount;

    public int getWatchCount() {
        return watchCount;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public int getCharmCount() {
        return charmCount;
    }

}
