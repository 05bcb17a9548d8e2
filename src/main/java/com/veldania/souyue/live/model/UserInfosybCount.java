/*
 * Single float balance read from the body; 0 when the field is absent, and fractional amounts are
 * kept.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 送礼后用户的搜悦币余额 (送礼结果 body.userInfo)。
 */
public class UserInfosybCount implements Serializable, IDontObfuscate {

    private float sybCount;

    public float getSybCount() {
        return sybCount;
    }

}
