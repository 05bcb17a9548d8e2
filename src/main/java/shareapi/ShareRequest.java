/*
 * Builds the POST share request that sends the user's token plus either a news id or the page's
 * fields to UrlConfig.share, for sharing to the recommendation area.
 */
package shareapi;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;

/**
 * 分享到网友推荐区 (30003): 已有新闻 id 时只发 id, 否则发网页的内容; 返回新闻 id newsId.
 */
public class ShareRequest extends BaseRequest {

	public ShareRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
		// The token is read once, when the request is built, so it is the token held at that
		// moment.
		addParam("token", UserManager.getInstance().getToken());
	}

	@Override
	public String getUrl() {
		return UrlConfig.share;
	}

	public void setNewsId(long newsId) {
		addParam("newsId", String.valueOf(newsId));
	}

	public void setParams(String url, String title, String image, String description, String date, String source,
			String keyword, String srpId) {
		addParam("url", url);
		addParam("title", title);
		addParam("image", image);
		addParam("description", description);
		addParam("date", date);
		addParam("source", source);
		addParam("keyword", keyword);
		addParam("srpId", srpId);
	}
}
