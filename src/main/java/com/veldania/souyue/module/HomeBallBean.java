/*
 * Serializable description of one home-page ball: category strings are constants, and the rest are
 * plain getters and setters. isEnable tests a category against four of the seven constants. md5,
 * lastFixed and sub have getters only, so their values come from deserialization.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * 首页球: 首页顶部一个频道 (兴趣圈、srp、专题网页、头条...), 也是下面一页列表的来源.
 */
public class HomeBallBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Category values, compared with equals, so case must match exactly.
	 */
	public static final String SRP = "srp";
	public static final String SPECIAL = "special";
	public static final String OTHERWEB = "otherweb";
	public static final String INTEREST = "interest";
	public static final String HEADLINE = "headline";
	public static final String RECOMMEND = "recommend";
	public static final String SPECIAL_TOPIE = "special_topic";

	private long id;
	private String category;
	private String title;
	private String keyword;
	private String srpId;
	private String image;
	private String url;
	private String md5;
	private int invokeType;
	/** 2 用户选的首页, 1 默认停留的球, 0 其它 */
	private int isStop;
	/** 1: 固定球的最后一个, 之后是用户订阅的球 */
	private int lastFixed;
	/** 占位的订阅球 */
	private boolean subscription;
	private boolean sub;

	/** 该类的球可从右下角的按钮进入 */
	public static boolean isEnable(String category) {
		// The constants sit on the left of equals, so a null category returns false. Example:
		// "interest" returns true, while "headline" and "recommend" return false.
		return SRP.equals(category) || SPECIAL.equals(category) || OTHERWEB.equals(category)
				|| INTEREST.equals(category);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMD5() {
		return md5;
	}

	public int getInvokeType() {
		return invokeType;
	}

	public void setInvokeType(int invokeType) {
		this.invokeType = invokeType;
	}

	public int getIsStop() {
		return isStop;
	}

	public void setIsStop(int isStop) {
		this.isStop = isStop;
	}

	public int getLastFixed() {
		return lastFixed;
	}

	public boolean isSubscription() {
		return subscription;
	}

	public void setSubscription(boolean subscription) {
		this.subscription = subscription;
	}

	public boolean isSub() {
		return sub;
	}
}
