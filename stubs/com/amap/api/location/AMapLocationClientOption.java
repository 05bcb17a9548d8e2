// Stand-in for the AMap location SDK's options; the real SDK is not part of this build, and the stand-in client ignores them.
package com.amap.api.location;

/**
 * 定位参数 (高德定位 SDK 替身); 替身的定位客户端不看这些参数.
 */
public class AMapLocationClientOption {

	/** 定位模式 */
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	/** 定位请求的协议 */
	public enum AMapLocationProtocol {
		HTTP
	}

	public static void setLocationProtocol(AMapLocationProtocol protocol) {
	}

	/**
	 * Each setter drops its value; the AMap SDK's option keeps it.
	 */
	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
		return this;
	}

	public AMapLocationClientOption setHttpTimeOut(long timeout) {
		return this;
	}

	public AMapLocationClientOption setInterval(long interval) {
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean needAddress) {
		return this;
	}

	public AMapLocationClientOption setOnceLocation(boolean once) {
		return this;
	}

	public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
		return this;
	}

	public AMapLocationClientOption setSensorEnable(boolean enable) {
		return this;
	}
}
