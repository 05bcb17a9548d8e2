/*
 * One replay timeline entry: a numeric id, the offset at which it plays, the action code, and its
 * content in actionParam; which content fields to read depends on the action code.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 回顾评论列表的元素: timeSpan 是评论发生时已直播的秒数, userAction 0 文字, 12 礼物.
 */
public class LiveRecordCommentListInfo implements Serializable, IDontObfuscate {

    private long id;
    private long timeSpan;
    private int userAction;
    private LiveRecordCommentItemInfo actionParam;

    public long getId() {
        return id;
    }

    public long getTimeSpan() {
        return timeSpan;
    }

    public int getUserAction() {
        return userAction;
    }

    public LiveRecordCommentItemInfo getActionParam() {
        return actionParam;
    }

}
