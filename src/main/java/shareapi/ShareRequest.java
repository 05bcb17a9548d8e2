package shareapi;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 分享给搜悦好友 (记一次分享): 已有 newsId 时只传它, 否则传资讯的地址与内容; 返回 newsId.
 */
public class ShareRequest extends BaseRequest {

	public ShareRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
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
