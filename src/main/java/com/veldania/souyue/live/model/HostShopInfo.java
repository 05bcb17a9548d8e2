/*
 * Read-only product card for the live room: name, price and small image for display, and a URL to
 * open. The price is kept as a string, so no numeric formatting happens here.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 直播间商品 (商品列表 body.goodList 的元素)。
 */
public class HostShopInfo implements Serializable, IDontObfuscate {

    private String goodName;
    private String goodPrice;
    private String goodImgSmall;
    private String goodUrl;

    public String getGoodName() {
        return goodName;
    }

    public String getGoodPrice() {
        return goodPrice;
    }

    public String getGoodImgSmall() {
        return goodImgSmall;
    }

    public String getGoodUrl() {
        return goodUrl;
    }

}
