package go;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;
import http.RequestManager;

/**
 * 搏击的其它请求: 记下一次主页访问.
 */
public final class WrestleRequests {

	/** 主页访问的请求号 */
	public static final int HOME_VISIT = 16007;

	private WrestleRequests() {
	}

	/**
	 * 记下一次选手或赛事主页的访问.
	 *
	 * @param count 访问次数 (每次打开为 1)
	 * @param homeType 1 选手, 2 赛事
	 */
	public static void requestHome(HttpListener listener, String id, int count, int homeType) {
		BaseRequest request = new BaseRequest(HOME_VISIT, listener) {
			@Override
			public String getUrl() {
				return UrlConfig.HOST + "wrestle/home/visit.groovy";
			}
		};
		request.setMethod(BaseRequest.POST, false);
		request.addParam("id", id);
		request.addParam("count", String.valueOf(count));
		request.addParam("homeType", String.valueOf(homeType));
		request.addParam("token", UserManager.getInstance().getToken());
		RequestManager.getInstance().addRequest(request);
	}
}
