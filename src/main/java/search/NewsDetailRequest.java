/*
 * Fetches a pushed news item's detail.
 */
package search;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;

/**
 * 推送新闻的详情 (40001).
 */
public class NewsDetailRequest extends BaseRequest {

	public NewsDetailRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.newsDetail;
	}

	public void setParams(String keyword, String srpId, Long pushId) {
		addParam("keyword", keyword);
		addParam("srpId", srpId);
		// A null pushId goes through String.valueOf(Object) and is sent as the text "null".
		addParam("pushId", String.valueOf(pushId));
		// The uid is read from UserManager when the parameters are set.
		addParam("uid", UserManager.getInstance().getUid());
	}
}
