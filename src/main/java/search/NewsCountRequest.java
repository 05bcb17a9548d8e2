/*
 * Fetches a news item's counts by URL.
 */
package search;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 新闻的计数 (40002): 是否已收藏、已赞, 赞数与评论数.
 */
public class NewsCountRequest extends BaseRequest {

	public NewsCountRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		// The endpoint comes from UrlConfig, not from HOST.
		return UrlConfig.newsCount;
	}

	public void setParams(String token, String url) {
		addParam("token", token);
		addParam("url", url);
	}
}
