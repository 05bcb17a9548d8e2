package shareapi;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 分享一篇资讯到网友推荐 (POST): 地址、标题、图片、描述、日期、来源与所属 srp.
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
