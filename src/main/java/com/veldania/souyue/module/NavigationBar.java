package com.veldania.souyue.module;

/** 导航栏中的一项 */
public class NavigationBar {

	private String title;
	private String url;
	private String md5;

	public String title() {
		return title;
	}

	public String url() {
		return url;
	}

	public String md5() {
		return md5;
	}
}
