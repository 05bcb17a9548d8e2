/*
 * Bundle for one gift event: the gift with its count, the sender, and the anchor's charm value
 * after the gift. The fields are set by the constructor, have no setters, and are only read
 * afterwards.
 */
package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 收到的一次送礼: 礼物 (含数量)、送礼人、送礼后主播的魅力值; 作为礼物群命令的内容收发.
 */
public class GiftWithUerInfo implements Serializable, IDontObfuscate {

    private GiftInfo giftInfo;
    private LiveUserInfo userInfo;
    private HostInfocharmCount anchorInfo;

    public GiftWithUerInfo(GiftInfo giftInfo, LiveUserInfo userInfo, HostInfocharmCount anchorInfo) {
        this.giftInfo = giftInfo;
        this.userInfo = userInfo;
        this.anchorInfo = anchorInfo;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public LiveUserInfo getUserInfo() {
        return userInfo;
    }

    public HostInfocharmCount getAnchorInfo() {
        return anchorInfo;
    }

}
