/*
 * Gift description read from the gift list and sent along with a gift. Getters cover the catalogue
 * fields, while giftCount and currentCount are set by the caller.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 礼物信息；送礼时序列化为 giftInfo 参数，送礼结果里以 JSON 字符串返回。
 */
public class GiftInfo implements Serializable, IDontObfuscate {

    private String giftId;
    private String giftName;
    private String imageUrl;
    private float giftPrice;
    private int giftCount;
    private int limitCount;
    /**
     * transient, so neither Java serialization nor Gson with default settings carries it; it is a
     * local value only and has no getter.
     */
    private transient int currentCount;

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getGiftPrice() {
        return giftPrice;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

}
