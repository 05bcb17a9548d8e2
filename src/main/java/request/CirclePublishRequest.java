package request;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;

/**
 * 给明星发帖 (POST): 正文与图片地址 (JSON 数组); 返回的 body 带 is_bantalk.
 */
public class CirclePublishRequest extends BaseRequest {

	public CirclePublishRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "star/publish.groovy";
	}

	/** 参数: 明星 id、名字、头像, 正文, 图片地址的 JSON 数组 */
	public void setParams(String starId, String starName, String starLogo, String content, String images) {
		// The token is that of the user logged in when this is called.
		addParam("token", UserManager.getInstance().getToken());
		addParam("starId", starId);
		addParam("starName", starName);
		addParam("starLogo", starLogo);
		addParam("content", content);
		addParam("images", images);
	}
}
