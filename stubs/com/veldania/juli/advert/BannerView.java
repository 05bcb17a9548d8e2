// Stand-in for the Juli ad SDK's banner view; the real SDK is not part of this build.
package com.veldania.juli.advert;

import android.content.Context;
import android.view.View;

/**
 * 聚力广告的横幅 (替身): 这个替身从不给出广告, 所以不会被显示.
 */
public class BannerView extends View {

	public BannerView(Context context) {
		super(context);
	}
}
