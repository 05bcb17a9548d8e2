/*
 * Response holding one page of replay entries in the JSON field list; getList returns null if the
 * body lacks it.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.BaseResponse;

import java.util.ArrayList;

/**
 * 回顾评论列表响应 (live/live.record.comment.list.groovy)。
 */
public class LiveRecordCommentListInfos extends BaseResponse {

    private ArrayList<LiveRecordCommentListInfo> list;

    public ArrayList<LiveRecordCommentListInfo> getList() {
        return list;
    }

}
