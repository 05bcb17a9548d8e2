/*
 * Wraps one comment together with its server id; the author and text sit in actionParam, which is
 * null if the element has none.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 会议留言列表的元素.
 */
public class LiveCommentListInfo implements Serializable, IDontObfuscate {

    private String id;
    private LiveCommentItemInfo actionParam;

    public String getId() {
        return id;
    }

    public LiveCommentItemInfo getActionParam() {
        return actionParam;
    }

}
