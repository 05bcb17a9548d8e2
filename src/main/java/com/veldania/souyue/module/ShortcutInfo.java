/*
 * Serializable target of a home-screen shortcut, filled only through setters for srp id, keyword,
 * title, image and open type; it has no getters, so nothing here reads the values back.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * 桌面快捷方式启动时交给主界面的信息: 打开哪个兴趣圈.
 */
public class ShortcutInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String srpId;
	private String keyword;
	private String title;
	private String image;
	/** 打开方式, 如 "interestmain" 圈首页 */
	private String type;

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setType(String type) {
		this.type = type;
	}
}
