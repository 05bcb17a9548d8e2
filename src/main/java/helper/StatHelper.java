package helper;

import android.content.Context;

import com.veldania.souyue.net.UrlConfig;

import http.RequestManager;
import network.HttpRequestBuilder;

/**
 * 举报与统计上报: 把一次举报 (兴趣圈、帖子、举报人) 发给服务器, 不等回复.
 */
public final class StatHelper {

	private StatHelper() {
	}

	/**
	 * @param type 上报类型, 19007 为举报帖子
	 * @param reason 举报原因编号
	 */
	public static void report(int type, Context context, long circleId, long blogId, String token, int reason) {
		HttpRequestBuilder request = new HttpRequestBuilder();
		request.setUrl(UrlConfig.HOST + "report.groovy");
		request.setMethod(HttpRequestBuilder.POST);
		request.addParam("type", String.valueOf(type));
		request.addParam("circle_id", String.valueOf(circleId));
		request.addParam("blog_id", String.valueOf(blogId));
		request.addParam("token", token);
		request.addParam("reason", String.valueOf(reason));
		RequestManager.getInstance().addRequest(request);
	}
}
