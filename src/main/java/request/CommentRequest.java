/*
 * Posts a new comment or reply with a POST. The parameter setters send their values through the
 * two-argument addParam. The addParam(String, Object) overload declared here stores the pair in an
 * extras map, which getExtra reads back.
 */
package request;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 发表一条评论 (文字与图片, 可匿名); 返回新评论的 comment_id.
 */
public class CommentRequest extends BaseRequest {

	/** 随请求带着的对象 (如评论所在的列表项), 回调时取回 */
	private final Map<String, Object> extras = new HashMap<String, Object>();

	public CommentRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "interest/comment.add.groovy";
	}

	/** 回复一条评论时, 被回复的评论 */
	public void setSignId(String signId) {
		addParam("signId", signId);
	}

	/**
	 * Booleans and ints become text: anonymous is sent as "1" or "0", and isReply, operflag and
	 * type as decimal strings.
	 */
	public void setParams(String token, String url, String content, String contact, String images, int isReply,
			int operflag, String srpId, String keyword, int type, String title, String image, String description,
			String extra, String extraParam, boolean anonymous) {
		addParam("token", token);
		addParam("url", url);
		addParam("content", content);
		addParam("contact", contact);
		addParam("images", images);
		addParam("isReply", String.valueOf(isReply));
		addParam("operflag", String.valueOf(operflag));
		addParam("srpid", srpId);
		addParam("srpword", keyword);
		addParam("type", String.valueOf(type));
		addParam("title", title);
		addParam("image", image);
		addParam("description", description);
		addParam("extra", extra);
		addParam("extraParam", extraParam);
		addParam("is_anonymity", anonymous ? "1" : "0");
	}

	public void addParam(String key, Object value) {
		// A later put with the same key replaces the earlier value.
		extras.put(key, value);
	}

	public Object getExtra(String key) {
		// Returns null for a key that was never stored.
		return extras.get(key);
	}
}
