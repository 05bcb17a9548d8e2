/*
 * Requests the wrestling home's navigation for the tab currently selected in MainActivity. It
 * sends that tab's srp id, keyword and widget md5 from the app's tab bar config. The fragment is
 * the listener and gets REQUEST_NAV back as the request id.
 */
package loader;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.wrestle.fragment.WrestleHomeFragment;
import com.veldania.souyue.ydypt.module.CloudingConfigBean;

import http.BaseRequest;
import http.RequestManager;

/**
 * 搏击首页的导航 (各 tab) 的请求 10020: 频道取自主界面当前 tab 的配置; 结果的 body.nav 交给该页面的 onHttpResponse.
 */
public final class NavigationLoader {

	/** 导航请求的请求号 */
	public static final int REQUEST_NAV = 10020;

	private NavigationLoader() {
	}

	public static void load(WrestleHomeFragment fragment) {
		// Requires the fragment to be attached to a MainActivity; the cast fails otherwise.
		MainActivity activity = (MainActivity) fragment.getActivity();
		// The current tab index must be a valid position in the tab bar config list.
		CloudingConfigBean.CloudingTab tab = MainApplication.getInstance().getTabBarConfigList()
				.get(activity.getCurrentTab());
		BaseRequest request = new BaseRequest(REQUEST_NAV, fragment) {
			@Override
			public String getUrl() {
				return UrlConfig.HOST + "wrestle/nav.groovy";
			}
		};
		request.setMethod(BaseRequest.GET, false);
		request.addParam("srp_id", tab.getInterest_srpId());
		request.addParam("keyword", tab.getInterest_keyword());
		request.addParam("md5", tab.getWidget_md5());
		RequestManager.getInstance().addRequest(request);
	}
}
