/*
 * Paging cursor with a single write-only field: callers set lastId and the whole object is then
 * serialized.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 列表分页的排序信息，序列化为 sortInfo 参数发送。
 */
public class LiveSortInfo implements Serializable, IDontObfuscate {
    /** 上一页最后一项的 id, 下一页从它之后开始 */
    private String lastId;

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }
}
