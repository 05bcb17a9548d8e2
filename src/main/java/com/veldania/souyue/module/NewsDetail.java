/*
 * News detail with getters for title, image list, srp id, source, date and original address; the
 * nav list can only be written, through the Scala-style nav_$eq.
 */
package com.veldania.souyue.module;

import java.util.List;

/** 新闻详细信息 */
public class NewsDetail {

	private List<NavigationBar> nav;
	private String title;
	private List<String> image;
	private String srpId;
	private String source;
	private String date;
	private String urlOrig;

	public String title() {
		return title;
	}

	public List<String> image() {
		return image;
	}

	public String srpId() {
		return srpId;
	}

	public String source() {
		return source;
	}

	public String date() {
		return date;
	}

	/** 原文地址 */
	public String urlOrig() {
		return urlOrig;
	}

	public void nav_$eq(List<NavigationBar> nav) {
		this.nav = nav;
	}
}
