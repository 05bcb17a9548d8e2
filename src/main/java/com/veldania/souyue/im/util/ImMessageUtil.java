package com.veldania.souyue.im.util;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.im.ac.IMBaseActivity;
import com.veldania.souyue.ui.ToastHelper;

/**
 * IM 服务的应答 (Constants.ACTION_IM_RESPONSE, data {"code","msg"}).
 */
public final class ImMessageUtil {

	private ImMessageUtil() {
	}

	/**
	 * An error answer (code other than 200) shows its message and ends the screen's waiting state
	 * ({@link IMBaseActivity#dismissProgress()} with isShowError set).
	 */
	public static void handleResponse(String data, Activity activity) {
		if (data == null) {
			return;
		}
		// Data must be a JSON object; anything else throws out of this method.
		JsonObject json = JsonParser.parseString(data).getAsJsonObject();
		// A missing code counts as 200, so an answer without one is ignored.
		int code = json.has("code") ? json.get("code").getAsInt() : 200;
		if (code == 200) {
			return;
		}
		// A missing msg still shows a toast, with empty text.
		ToastHelper.show(activity, json.has("msg") ? json.get("msg").getAsString() : "", Toast.LENGTH_SHORT);
		if (activity instanceof IMBaseActivity) {
			((IMBaseActivity) activity).isShowError = true;
			((IMBaseActivity) activity).dismissProgress();
		}
	}
}
