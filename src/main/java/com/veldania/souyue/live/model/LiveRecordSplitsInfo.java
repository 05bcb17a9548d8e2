/*
 * One replay segment: timeSpan comes from JSON, and finishTime is a transient value filled by
 * setFinishTime and left out of serialization.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 回顾的一段分段时间 (回顾详情 body.splitTime 的元素)。
 */
public class LiveRecordSplitsInfo implements Serializable, IDontObfuscate {

    private long timeSpan;
    private transient long finishTime;

    public long getTimeSpan() {
        return timeSpan;
    }

    /** 记下这一段结束时已播放的秒数 (回顾详情收到后逐段调用: 前面各段时长之和加上本段) */
    public void setFinishTime() {
        finishTime = timeSpan;
    }

}
