/*
 * Loads one interest-circle tab's posts page by page into the view's adapter. loadData builds a
 * GET whose request id records the page kind: 1 for a first page and 2 for a next page. When the
 * response arrives, id 1 clears the adapter before the rows are added, so a first page replaces
 * the list and a next page extends it. The refreshing and pullEnabled flags choose the next page
 * kind, and finish() resets both after every response or error, so later calls page on from the
 * last item.
 */
package presenter;

import android.view.View;

import com.google.gson.JsonObject;
import com.veldania.souyue.activeshow.fragment.CommunityFragment;
import com.veldania.souyue.activeshow.view.CommunityContentView;
import com.veldania.souyue.activity.RefreshCallback;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter2;
import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import java.util.List;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

/**
 * 兴趣圈一个 tab 的帖子列表: 按页取帖子 (GET interest/posts.groovy, 以该 tab 的 srpId 和标签), 放进视图的 adapter.
 * 列表为空或要刷新时从第一页取, 否则取下一页.
 */
public class ListPresenter implements HttpListener {

	private final CommunityContentView view;
	private final RefreshCallback refreshCallback;
	private boolean refreshing;
	private boolean pullEnabled = true;
	private boolean hasMore = true;
	/**
	 * Only the first loadData call in this presenter's life shows the loading view; later pages
	 * and refreshes do not.
	 */
	private boolean firstLoad = true;

	public ListPresenter(CommunityContentView view, RefreshCallback refreshCallback) {
		this.view = view;
		this.refreshCallback = refreshCallback;
	}

	/** 取一页: 第一页 (列表为空、刷新或 setPullEnabled(false) 之后) 或下一页 */
	public void loadData() {
		BaseListAdapter2 adapter = view.getAdapter();
		boolean firstPage = refreshing || !pullEnabled || adapter.getCount() == 0;
		if (firstLoad) {
			view.showLoading();
			firstLoad = false;
		}
		// The cursor is the id of the adapter's last item. For example, with 20 items whose last
		// id is 987, a next-page call sends last_id "987" and appends; a first page always sends
		// "0".
		String lastId = firstPage ? "0" : String.valueOf(adapter.getItems().get(adapter.getCount() - 1).getId());
		HttpRequest request = new HttpRequest(firstPage ? 1 : 2, this) {
			@Override
			public String getUrl() {
				return UrlConfig.HOST + "interest/posts.groovy";
			}
		};
		// The srpId and tag are sent only when the view is a CommunityFragment; for other views
		// the request carries only last_id and token.
		if (view instanceof CommunityFragment) {
			request.addParam("srp_id", ((CommunityFragment) view).getRawArg());
			request.addParam("tag_id", ((CommunityFragment) view).getTagId());
		}
		request.addParam("last_id", lastId);
		request.addParam("token", UserManager.getInstance().getToken());
		RequestManager.getInstance().addRequest(request);
	}

	/** true: 下一次取第一页, 取完收起头部的刷新 */
	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	/** false: 下一次取第一页 (不是翻页) */
	public void setPullEnabled(boolean pullEnabled) {
		this.pullEnabled = pullEnabled;
	}

	/** 从头开始 (还有下一页) */
	public void reset(boolean hasMore) {
		this.hasMore = hasMore;
		refreshing = false;
		pullEnabled = true;
	}

	public boolean hasMore() {
		return hasMore;
	}

	private void finish() {
		refreshing = false;
		pullEnabled = true;
		if (view.getProgressBar() != null) {
			view.getProgressBar().setVisibility(View.GONE);
		}
		if (view.getDragTopLayout() != null) {
			view.getDragTopLayout().setRefreshing(false);
		}
		if (view instanceof CommunityFragment) {
			((CommunityFragment) view).setLoadingFinished(true);
		}
	}

	@Override
	public void onHttpStart(HttpRequest request) {
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		JsonObject body = ((HttpResponse) request.getResponse()).getBody();
		List<BaseListData> rows = BaseListData.listFromJson(body.getAsJsonArray("list"));
		// hasMore is taken from the response body and replaces whatever reset() set.
		hasMore = body.get("hasMore").getAsBoolean();
		BaseListAdapter2 adapter = view.getAdapter();
		if (request.getRequestId() == 1) {
			adapter.clearItems();
		}
		adapter.addItems(rows);
		adapter.notifyDataSetChanged();
		// finish() runs before the content check, so the refresh header and progress bar are
		// hidden even when the page came back empty.
		finish();
		// An empty result leaves the current state view in place instead of showing an empty
		// content list.
		if (adapter.getCount() > 0) {
			view.showContent();
		}
		view.refreshStatus();
	}

	@Override
	public void onHttpError(HttpRequest request) {
		// On failure the adapter keeps its items, and the flags are still reset so that the next
		// call pages from the last item.
		finish();
		view.refreshStatus();
	}
}
