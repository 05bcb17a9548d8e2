// Stand-in for the AMap search SDK's reverse-geocoded address; the real SDK is not part of this build.
package com.amap.api.services.geocoder;

/**
 * 逆地理编码得到的地址 (高德搜索 SDK 替身): a() 为完整地址, b() 为街道地址, c() 为建筑 (替身没有建筑, 为空).
 */
public class RegeocodeAddress {

	private final String formatAddress;

	RegeocodeAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String a() {
		return formatAddress;
	}

	public String b() {
		return formatAddress;
	}

	public String c() {
		return "";
	}
}
