// Stand-in for the AMap search SDK's reverse-geocode result; the real SDK is not part of this build.
package com.amap.api.services.geocoder;

/**
 * 逆地理编码结果 (高德搜索 SDK 替身).
 */
public class RegeocodeResult {

	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeAddress address) {
		this.address = address;
	}

	/** 得到的地址 */
	public RegeocodeAddress a() {
		return address;
	}
}
