// Stand-in for the Inke (映客) live SDK plugin: the viewer handed to the SDK.
package com.meelive.ingkee.sdk.plugin.entity;

/**
 * 观看直播的用户 (映客 SDK 替身).
 */
public class UserInfo {
	public String uId;
	public String nickname;
	public int sex;
	public String portrait;
}
