/*
 * Places a gift payment order for a live broadcast. putPayParams sends the order fields in plain
 * form and also packs them into an encrypted gm_c parameter, together with account identifiers
 * from UserInfoProvider. parseResponse returns the base envelope unchanged.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.utils.LiveCryptoUtils;

import org.json.JSONObject;

import support.UserInfoProvider;

public final class PayOrderRequest extends BaseRequest {

	public PayOrderRequest(int id, HttpCallback response) {
		super(1007, response);
	}

	@Override
	public final String getPath() {
		return "live/payorder.groovy";
	}

	public final void putPayParams(String userName, String giftName,
			String giftPrice, String giftNum, String liveId, String liveTitle, String userId, String inviter,
			String appAccount) {
		putParam("userName", userName);
		putParam("giftName", giftName);
		putParam("giftPrice", giftPrice);
		putParam("giftNum", giftNum);
		putParam("liveId", liveId);
		putParam("liveTitle", liveTitle);
		putParam("userId", userId);
		putParam("inviter", inviter);
		// opId and openId come from UserInfoProvider, not from the arguments.
		putParam("opId", UserInfoProvider.getOpId());
		putParam("openId", UserInfoProvider.getOpenId());
		// Read once so the plain clientOprateOrder and the copy inside gm_c match exactly; e.g.
		// millis 123 with userId "42" gives "12342" in both.
		long serialNumber = System.currentTimeMillis();
		putParam("clientOprateOrder", String.valueOf(serialNumber) + userId);
		// appAccount is sent only inside the encrypted payload.
		String encData = encryptOrderData(userName, giftName, giftPrice, giftNum, liveId, liveTitle, userId, inviter, serialNumber, appAccount);
		putParam("gm_c", encData);
	}

	@Override
	public final BaseResponse parseResponse(String res) throws Exception {
		BaseResponse resp = super.parseResponse(res);
		return resp;
	}
	
	/**
	 * 加密参数
	 */
	private static String encryptOrderData(String userName, String giftName,
			String giftPrice, String giftNum, String liveId, String liveTitle, String userId, String inviter, long serialNumber,
			String appAccount) {
		String result = "";
		try {
			// The inner object holds the order fields plus appId. It is serialised to a string and
			// nested as the data field of an outer object that carries openid, opid, appid and
			// encryptiontype "js".
			JSONObject jsonDataObject = new JSONObject();
			jsonDataObject.put("clientOprateOrder", String.valueOf(serialNumber) + userId);
			jsonDataObject.put("userId", userId);
			jsonDataObject.put("userName", userName);
			jsonDataObject.put("giftName", giftName);
			jsonDataObject.put("giftPrice", giftPrice);
			jsonDataObject.put("giftNum", giftNum);
			jsonDataObject.put("liveId", liveId);
			jsonDataObject.put("liveTitle", liveTitle);
			jsonDataObject.put("inviter", inviter);
			jsonDataObject.put("appAccount", appAccount);
			jsonDataObject.put("appId", UserInfoProvider.getAppId());
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("openid", UserInfoProvider.getOpenId());
			jsonObject.put("opid", UserInfoProvider.getOpId());
			jsonObject.put("appid", UserInfoProvider.getAppId());
			jsonObject.put("encryptiontype", "js");
			jsonObject.put("data", jsonDataObject.toString());
			
			// The whole outer JSON text is encrypted with the key from UserInfoProvider.
			result = LiveCryptoUtils.encrypt(jsonObject.toString(), UserInfoProvider.getEncryptKey());

		} catch (Exception e) {
			// Any failure while building or encrypting is only logged. result then keeps its empty
			// initial value, which putPayParams sends as gm_c.
			e.printStackTrace();
		}
		return result;
	}

}
