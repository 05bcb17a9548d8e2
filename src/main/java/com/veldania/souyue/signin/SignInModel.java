/*
 * Holds one sign-in record parsed from JSON; it is Serializable so it can travel in an Intent
 * extra.
 */
package com.veldania.souyue.signin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 签到活动 (或签到名单中的一个用户): 活动的名称、介绍、起止时间和地点, 以及服务器的当前时间.
 */
public class SignInModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String a_name;
	/** 介绍, URL 编码的 HTML */
	public String a_desc;
	/** yyyy-MM-dd HH:mm:ss */
	public String a_start_time;
	public String a_end_time;
	public String a_address;
	public String curr_time;
	/** 签到名单中的用户名 */
	public String syname;

	public static SignInModel newInstanceWithStr(JSONObject json) throws JSONException {
		SignInModel model = new SignInModel();
		// optString gives an empty string for a missing key, so every field is non-null after
		// parsing, unlike models built field by field.
		model.id = json.optString("id");
		model.a_name = json.optString("a_name");
		model.a_desc = json.optString("a_desc");
		model.a_start_time = json.optString("a_start_time");
		model.a_end_time = json.optString("a_end_time");
		model.a_address = json.optString("a_address");
		model.curr_time = json.optString("curr_time");
		model.syname = json.optString("syname");
		return model;
	}
}
