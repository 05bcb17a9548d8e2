/*
 * Sends a gift payment. setGiftParams puts the sender, receiver, room, count and a JSON copy of
 * the gift into the request, then adds an encrypted envelope of the core data built by
 * encryptGiftData. The serial number is the current time in milliseconds followed by the user id.
 * The same string goes out as a plain parameter and as oprateclientid inside the encrypted data.
 * parseResponse reads the body's anchorInfo, userInfo, giftInfo and status and packs them into a
 * LiveGiftRewordStatus.
 */
package com.veldania.souyue.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.GiftInfo;
import com.veldania.souyue.live.model.HostInfocharmCount;
import com.veldania.souyue.live.model.UserInfosybCount;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.resp.LiveGiftRewordStatus;
import com.veldania.souyue.live.utils.LiveCryptoUtils;

import org.json.JSONObject;

import support.UserInfoProvider;

public final class GiftPaymentRequest extends BaseRequest {

    public GiftPaymentRequest(int id, HttpCallback response) {
        // The base class gets the fixed id 1007 whatever id is passed.
        super(1007, response);
    }

    @Override
    public final String getPath() {
        return "live/gift.payment.groovy";
    }

    /**
     * The login token is never sent as a plain parameter; it only travels inside encData.
     */
    public final void setGiftParams(String userId, String toUserId, String toUserName, String liveId, String appVersion,
                                    String token, String giftId, int count, GiftInfo giftInfo) {
        putParam("giftId", giftId);
        putParam("userId", userId);
        putParam("nickname", UserInfoProvider.getNickname());
        putParam("toUserId", toUserId);
        putParam("toUserName", toUserName);
        putParam("liveId", liveId);
        putParam("giftCount", count);
        putParam("opId", UserInfoProvider.getOpId());
        putParam("openId", UserInfoProvider.getOpenId());
        String giftInfojson = gson.toJson(giftInfo);
        putParam("giftInfo", giftInfojson);
        long serialNumber = System.currentTimeMillis();
        // The timestamp digits are followed directly by the user id. Time 1234 and user id "42"
        // give "123442".
        putParam("serialNumber",String.valueOf(serialNumber)+userId);
        // Reusing serialNumber here keeps the plain serialNumber parameter equal to the encrypted
        // oprateclientid.
        String encData = encryptGiftData(userId, toUserId, liveId, token, giftId, count, serialNumber);
        putParam("encData", encData);
    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        BaseResponse rsp = super.parseResponse(res);
        //获取器为json类型，手动转换判断处理
        JsonObject json = rsp.json.getAsJsonObject("body");
        HostInfocharmCount anchorInfo = gson.fromJson(json.getAsJsonObject("anchorInfo"), HostInfocharmCount.class);
        UserInfosybCount userInfo = gson.fromJson(json.getAsJsonObject("userInfo"), UserInfosybCount.class);
        // giftInfo arrives as a JSON string, not an object. It is read as a String first and then
        // parsed again into GiftInfo.
        String giftInfojsonstr = gson.fromJson(json.get("giftInfo"),String.class);
        GiftInfo giftInfo = gson.fromJson(giftInfojsonstr,GiftInfo.class);
        // If the body has no status field, Gson yields null here and that null is stored.
        Integer status = gson.fromJson(json.get("status"),Integer.class);
        // The result is built field by field because each body field needs its own conversion
        // above.
        LiveGiftRewordStatus liveGiftRewordStatus = new LiveGiftRewordStatus(null);
        liveGiftRewordStatus.setStatus(status);
        liveGiftRewordStatus.setGiftInfo(giftInfo);
        liveGiftRewordStatus.setAnchorInfo(anchorInfo);
        liveGiftRewordStatus.setUserInfo(userInfo);
        return liveGiftRewordStatus;
    }

    /**
     * Wraps the data in two layers. The inner object holds ids, count, token and profile. The
     * outer object holds open id, op id, app id, the "js" type marker and the inner object's text.
     * The outer JSON text is then encrypted with the user's key. Any exception is printed and an
     * empty string is returned, so encData goes out empty.
     */
    private static String encryptGiftData(String userId, String toUserId, String liveId, String token, String giftId,
                                          int count, long serialNumber) {
        String result = "";
        try {
            JSONObject jsonDataObject = new JSONObject();
            jsonDataObject.put("oprateclientid", String.valueOf(serialNumber)+userId);
            jsonDataObject.put("senduserid", userId);
            jsonDataObject.put("receiveuserid", toUserId);
            jsonDataObject.put("liveid", liveId);
            jsonDataObject.put("giftid", giftId);
            jsonDataObject.put("giftnum", count);
            jsonDataObject.put("logintoken", token);
            jsonDataObject.put("usernickname", UserInfoProvider.getNickname());
            jsonDataObject.put("userimage", UserInfoProvider.getAvatar());
            jsonDataObject.put("appId", UserInfoProvider.getAppId());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("openid", UserInfoProvider.getOpenId());
            jsonObject.put("opid", UserInfoProvider.getOpId());
            jsonObject.put("appid", UserInfoProvider.getAppId());
            jsonObject.put("encryptiontype", "js");
            // The inner object is stored as a string value, not as a nested JSON object.
            jsonObject.put("data", jsonDataObject.toString());
            result = LiveCryptoUtils.encrypt(jsonObject.toString(), UserInfoProvider.getEncryptKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
