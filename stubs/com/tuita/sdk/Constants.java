// Stand-in for the tuita IM SDK (an IM service stand-in): the broadcast actions the SDK sends to the app.
package com.tuita.sdk;

/**
 * IM 结果广播 (tuita SDK 替身). Each broadcast carries its payload as the String extra "data".
 */
public final class Constants {

	/** 邀请入群的结果; data = JSON array of the GroupMembers added (by1 "isinvited") */
	public static final String ACTION_INVITE_GROUP_MEMBER = "com.tuita.sdk.action.INVITE_GROUP_MEMBER";
	/** IM 服务的出错应答; data = {"code":int,"msg":String} */
	public static final String ACTION_IM_RESPONSE = "com.tuita.sdk.action.IM_RESPONSE";
	/** 撤回成功; data = the retry key of the revoked message */
	public static final String ACTION_REVOKE_RESULT = "com.tuita.sdk.action.REVOKE_RESULT";

	private Constants() {
	}
}
