/*
 * Anchor identity passed when creating a live: three strings set once in the constructor, with no
 * getters, so only a serializer reading the fields sees them.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 创建直播时的主播信息，序列化成 JSON 字符串作为 host 参数。
 */
public class Host implements Serializable, IDontObfuscate {

    private String nickname;
    private String userId;
    private String userImage;

    public Host(String nickname, String userId, String userImage) {
        this.nickname = nickname;
        this.userId = userId;
        this.userImage = userImage;
    }
}
