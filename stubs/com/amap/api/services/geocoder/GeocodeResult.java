// Stand-in for the AMap search SDK's geocode result; the real SDK is not part of this build.
package com.amap.api.services.geocoder;

/**
 * 地理编码结果 (高德搜索 SDK 替身).
 */
public class GeocodeResult {
}
