/*
 * Serializable holder of a place's title, name, address and latitude/longitude, exposed only
 * through getters; the fixed serialVersionUID keeps serialized forms compatible while the fields
 * stay the same.
 */
package com.veldania.souyue.league.modle;

import java.io.Serializable;

/**
 * 企业的位置: 标题、名称、地址与经纬度 (由 Gson 解析).
 */
public class LocationBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String name;
	private String address;
	private double lat;
	private double lng;

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
