package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * 用户信息 bean, parsed by Gson from the login/token replies and kept by UserManager.
 * Accessors follow the Scala style of the other beans: {@code name()} reads, {@code name_$eq(v)}
 * writes. userType is "0" for a guest and "1" for a signed-in member.
 */
public class User implements Serializable {

	/**
	 * Kept fixed so a stored user still reads back while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private long userId;
	/**
	 * Strings start as "" so an absent reply field keeps a non-null default.
	 */
	private String userName = "";
	private String name = "";
	/** 头像地址 */
	private String image = "";
	/** 个性签名 */
	private String signature = "";
	/**
	 * 0 when absent; no meaning for the values is defined here.
	 */
	private int sex;
	private String token = "";
	/** "0" 游客, "1" 登录用户 */
	private String userType = "0";
	/** 发言免审 */
	private boolean freeTrial;
	/**
	 * No default, so null until a reply or its setter fills it.
	 */
	private String user_level;
	private String user_level_title;
	/** 等级保存时间, epoch 毫秒的十进制串 */
	private String user_level_time;
	/** 友宝送饮料活动 */
	private ActivityDrink activityDrink;

	public long userId() {
		return userId;
	}

	/**
	 * Scala-style writers; userName, sex and freeTrial have no setter.
	 */
	public void userId_$eq(long userId) {
		this.userId = userId;
	}

	public String userName() {
		return userName;
	}

	public String name() {
		return name;
	}

	public void name_$eq(String name) {
		this.name = name;
	}

	public String image() {
		return image;
	}

	public void image_$eq(String image) {
		this.image = image;
	}

	public String signature() {
		return signature;
	}

	public void signature_$eq(String signature) {
		this.signature = signature;
	}

	public int getSex() {
		return sex;
	}

	public String token() {
		return token;
	}

	public void token_$eq(String token) {
		this.token = token;
	}

	public String userType() {
		return userType;
	}

	public boolean freeTrial() {
		return freeTrial;
	}

	public void userType_$eq(String userType) {
		this.userType = userType;
	}

	public void user_level_$eq(String userLevel) {
		this.user_level = userLevel;
	}

	public void user_level_title_$eq(String userLevelTitle) {
		this.user_level_title = userLevelTitle;
	}

	public void user_level_time_$eq(String userLevelTime) {
		this.user_level_time = userLevelTime;
	}

	public ActivityDrink getActivityDrink() {
		return activityDrink;
	}
}
