/*
 * Plain holder for one organization web page: its title and address plus the organization's name
 * and logo, read through getters.
 */
package com.veldania.souyue.activeshow.module;

/**
 * 组织首页的一页 (网页): 标题与地址, 以及组织的名字和图标.
 */
public class OrganizationItem {

	private String url;
	private String title;
	private String orgName;
	private String orgLogo;

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getOrgLogo() {
		return orgLogo;
	}
}
