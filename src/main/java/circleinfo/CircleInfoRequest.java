/*
 * Request reporting that the user opened an interest circle; the caller fills title, circle id and
 * selected-tab md5 through setParams before the request is sent.
 */
package circleinfo;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 报告进入了一个兴趣圈 (圈子的访问记录).
 */
public class CircleInfoRequest extends BaseRequest {

	public CircleInfoRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "interest/info.groovy";
	}

	/** @param md5 选中 tab 的 md5 */
	public void setParams(String title, String interestId, String md5) {
		addParam("title", title);
		addParam("interestId", interestId);
		addParam("md5", md5);
	}
}
