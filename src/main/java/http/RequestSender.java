/*
 * Sends one page's comment requests through the shared RequestManager: counts, a page of comments
 * and deletion of a comment. Each caller listener is wrapped in a Guard, and the Guard reads the
 * outer cancelled flag when a callback arrives, not when the request is sent. Because of this,
 * cancelAll silences requests already queued as well as later ones. No method here sets the flag
 * back to false, so cancelAll is one-way for this sender.
 */
package http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.circle.model.CommentsForCircleAndNews;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个页面的评论请求 (评论数、评论列表); cancelAll 之后不再回调该页面.
 */
public class RequestSender {

	/**
	 * Shared by every Guard this sender creates and read on each callback.
	 */
	private boolean cancelled;

	/** @param context 发请求的页面 */
	public RequestSender(Context context) {
	}

	/** 资讯的赞、踩、评论数与当前用户是否已赞/已收藏; 结果为 HttpResponse */
	public void requestCommentCount(int requestId, String url, String operflag, HttpListener listener) {
		// The token is read now, while the request is built, so a later login change does not
		// alter a request that is already queued.
		HttpRequest request = new HttpRequest(requestId, new Guard(listener));
		request.url = UrlConfig.newsCount;
		request.addParam("url", url);
		request.addParam("operflag", operflag);
		request.addParam("token", UserManager.getInstance().getToken());
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * 一页评论 (lastId 之前的 5 条); 结果为两项的列表: 最新评论与热门评论 (首页才有).
	 */
	public void requestCommentList(int requestId, String url, int operflag, long lastId, String srpId,
			String keyword, int type, HttpListener listener) {
		// The response is parsed here into a two-element list: index 0 comes from body "list" and
		// index 1 from body "hotlist". Gson returns null for a missing field, so either element
		// may be null, for example hotlist on later pages.
		HttpRequest request = new HttpRequest(requestId, new Guard(listener)) {
			@Override
			public Object parseResponse(HttpRequest request, String text) throws Exception {
				JsonObject body = new HttpResponse(text).getBody();
				Gson gson = new Gson();
				List<Object> lists = new ArrayList<Object>();
				lists.add(gson.fromJson(body.get("list"), new TypeToken<List<CommentsForCircleAndNews>>() {
				}.getType()));
				lists.add(gson.fromJson(body.get("hotlist"), new TypeToken<List<CommentsForCircleAndNews>>() {
				}.getType()));
				return lists;
			}
		};
		request.url = UrlConfig.HOST + "interest/comment5.0.list.groovy";
		request.addParam("url", url);
		request.addParam("operflag", String.valueOf(operflag));
		// lastId is the paging cursor. psize is fixed at 5, so each call asks for five comments
		// before that cursor.
		request.addParam("last_sort_num", String.valueOf(lastId));
		request.addParam("psize", "5");
		request.addParam("srpid", srpId);
		request.addParam("srpword", keyword);
		request.addParam("type", String.valueOf(type));
		request.addParam("token", UserManager.getInstance().getToken());
		RequestManager.getInstance().addRequest(request);
	}

	/** 删除当前用户的一条评论 */
	public void requestCommentDelete(long commentId, HttpListener listener) {
		// The request id is fixed at 0. A listener shared with other requests therefore cannot
		// tell a delete response apart by id alone.
		HttpRequest request = new HttpRequest(0, new Guard(listener));
		request.url = UrlConfig.HOST + "interest/comment.delete.groovy";
		request.method = HttpRequest.POST;
		request.addParam("comment_id", String.valueOf(commentId));
		request.addParam("token", UserManager.getInstance().getToken());
		RequestManager.getInstance().addRequest(request);
	}

	/** 之后完成的请求不再回调 */
	public void cancelAll() {
		// Affects all Guards of this sender, both in flight and future, because they all read the
		// same field.
		cancelled = true;
	}

	/** 未取消时把回调转给页面 */
	private final class Guard implements HttpListener {

		private final HttpListener listener;

		Guard(HttpListener listener) {
			this.listener = listener;
		}

		@Override
		public void onHttpStart(HttpRequest request) {
			// The same check runs separately before each of the three callbacks, so cancelling
			// between start and response drops the response.
			if (!cancelled) {
				listener.onHttpStart(request);
			}
		}

		@Override
		public void onHttpResponse(HttpRequest request) {
			if (!cancelled) {
				listener.onHttpResponse(request);
			}
		}

		@Override
		public void onHttpError(HttpRequest request) {
			if (!cancelled) {
				listener.onHttpError(request);
			}
		}
	}
}
