// Stand-in for the Juli ad SDK's banner request; the real SDK is not part of this build.
package com.veldania.juli.application;

import android.content.Context;
import android.util.Log;

import com.veldania.juli.advert.BannerView;
import com.veldania.juli.bean.MonitorParams;

/**
 * 聚力广告的横幅请求 (替身): 没有广告可给, 回调 null.
 */
public class BannerShow {

	/** 横幅请求的结果, 没有广告时为 null */
	public interface BannerShowCallBack {
		void requestBannerViewCallBack(BannerView bannerView);
	}

	public void requestBannerView(Context context, MonitorParams params, BannerShowCallBack callBack) {
		Log.i("BannerShow", "requestBannerView " + params);
		callBack.requestBannerViewCallBack(null);
	}
}
