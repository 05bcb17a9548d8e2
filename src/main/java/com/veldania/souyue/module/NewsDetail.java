package com.veldania.souyue.module;

import java.util.List;

/** 新闻详细信息 */
public class NewsDetail {

	private List<NavigationBar> nav;

	public void nav_$eq(List<NavigationBar> nav) {
		this.nav = nav;
	}
}
