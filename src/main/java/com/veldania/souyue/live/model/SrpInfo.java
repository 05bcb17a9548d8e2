/*
 * Constructor-only pair with no getters; its two values leave the object only through field-level
 * serialization.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 创建直播时关联的一个圈子，列表序列化为 srpInfo 参数。
 */
public class SrpInfo implements Serializable, IDontObfuscate {

    private String srpId;
    private String keyword;

    public SrpInfo(String srpId, String keyword) {
        this.srpId = srpId;
        this.keyword = keyword;
    }
}
