/*
 * Builds the request for one category's child circles. send fills cate_id, last_sort_num and the
 * current token, then queues the request with RequestManager. parseResponse turns the response
 * body into a ChildCircleListBean with Gson.
 */
package activeshownet;

import com.google.gson.Gson;
import com.veldania.souyue.activeshow.module.ChildCircleListBean;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

/**
 * 一个分类的子圈, 按排序号分页; 结果为 ChildCircleListBean.
 */
public class CircleChildRequest extends BaseRequest {

	public CircleChildRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "interest/children.groovy";
	}

	/** @param lastSortNum 上一页最后一个圈子的排序号, 第一页不传 */
	public void setParams(String cateId, String lastSortNum) {
		addParam("cate_id", cateId);
		addParam("last_sort_num", lastSortNum);
		// The token is read when setParams runs, so the request carries the token held at that
		// moment, not at send time.
		addParam("token", UserManager.getInstance().getToken());
	}

	@Override
	public Object parseResponse(HttpRequest request, String text) throws Exception {
		// HttpResponse pulls the body out of the raw text, and Gson maps its keys onto the bean's
		// fields by its usual naming rules.
		return new Gson().fromJson(new HttpResponse(text).getBody(), ChildCircleListBean.class);
	}

	/** 第一页 */
	public static void send(int requestId, HttpListener listener, String cateId) {
		CircleChildRequest request = new CircleChildRequest(requestId, listener);
		// The first page sends "0" as last_sort_num; it does not leave the parameter out.
		request.setParams(cateId, "0");
		RequestManager.getInstance().addRequest(request);
	}
}
