package request;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 发表评论 (POST): 评论的地址 (url)、文字、图片 (JSON 数组) 与正文的标题、图片、描述; 可匿名.
 */
public class CommentRequest extends BaseRequest {

	public CommentRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "comment/add.groovy";
	}

	/** 签名 id: 评论所属的签到/活动 */
	public void setSignId(String signId) {
		addParam("signId", signId);
	}

	/**
	 * @param toUser 回复的人, "" 为评论正文
	 * @param replyId 回复的评论, 0 为评论正文
	 * @param operType 来源端 (3 为列表)
	 * @param type 正文的类型 (1 帖子, 2 资讯, 3 其他)
	 */
	public void setParams(String token, String url, String content, String toUser, String images, long replyId,
			int operType, String srpId, String keyword, int type, String title, String image, String description,
			String extraText, String extraParam, boolean anonymous) {
		addParam("token", token);
		addParam("url", url);
		addParam("content", content);
		addParam("toUser", toUser);
		addParam("images", images);
		addParam("replyId", String.valueOf(replyId));
		addParam("operType", String.valueOf(operType));
		addParam("srpId", srpId);
		addParam("keyword", keyword);
		addParam("type", String.valueOf(type));
		addParam("title", title);
		addParam("image", image);
		addParam("description", description);
		addParam("extraText", extraText);
		addParam("extraParam", extraParam);
		addParam("anonymous", anonymous ? "1" : "0");
	}
}
