/*
 * Gift-payment result assembled piece by piece. The constructor keeps the envelope, and the four
 * setters fill body parts one at a time. Any part that is never set stays null, or 0 for status,
 * so readers must check each part separately.
 */
package com.veldania.souyue.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.GiftInfo;
import com.veldania.souyue.live.model.HostInfocharmCount;
import com.veldania.souyue.live.model.UserInfosybCount;
import com.veldania.souyue.live.net.BaseResponse;

/**
 * 送礼结果 (live/gift.payment.groovy)，由 GiftPaymentRequest 从 body 各部分手动拼装。
 */
public class LiveGiftRewordStatus extends BaseResponse {

    private int status;
    private GiftInfo giftInfo;
    private HostInfocharmCount anchorInfo;
    private UserInfosybCount userInfo;

    public LiveGiftRewordStatus(JsonObject json) {
        super(json);
    }

    /**
     * body 没有 status 时传入 null，记为 0。
     */
    /**
     * 1 成功，2 余额不足。
     */
    public int getStatus() {
        return status;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public HostInfocharmCount getAnchorInfo() {
        return anchorInfo;
    }

    public UserInfosybCount getUserInfo() {
        return userInfo;
    }

    public void setStatus(Integer status) {
        // 0 matches neither documented code 1 nor 2, so a missing status reads as neither success
        // nor insufficient balance; an Integer 2 unboxes to 2.
        this.status = status == null ? 0 : status.intValue();
    }

    public void setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

    public void setAnchorInfo(HostInfocharmCount anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public void setUserInfo(UserInfosybCount userInfo) {
        this.userInfo = userInfo;
    }
}
