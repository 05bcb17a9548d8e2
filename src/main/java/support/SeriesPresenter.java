/*
 * Loads a series header and its live items into SeriesDetailView, and handles following the
 * series. requestData sets loading, builds a cursor from the last list item when the next page is
 * wanted, and sends a list request. onHttpResponse then either fills the header and replaces the
 * list, or appends the next page; in both cases it clears loading and closes the list's refresh
 * and footer states. A follow change keeps the requested state in requestedFocus until the reply
 * arrives, then updates the button and the follower count.
 */
package support;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.ForecastInfo;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.model.LiveSeriesFocusInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.RequestManager;
import com.veldania.souyue.live.net.req.ForeshowUpdateRequest;
import com.veldania.souyue.live.net.req.LiveSeriesListRequest;
import com.veldania.souyue.live.net.resp.LiveSeriesListResp;
import com.veldania.souyue.live.utils.ToastUtils;

import java.util.List;

import callback.SeriesDetailView;

/**
 * 系列直播详情: 取系列的头部信息与其中的直播 (10027 第一次, 10031 下拉刷新, 10029 下一页),
 * 关注 / 取消关注系列 (10030).
 */
public class SeriesPresenter implements HttpCallback {

	private final Activity activity;
	private final SeriesDetailView view;
	private boolean loading;
	private boolean hasMore;
	private boolean focused;
	private int followCount;
	/** 正在请求的关注状态 */
	private int requestedFocus;

	public SeriesPresenter(Activity activity, SeriesDetailView view) {
		this.activity = activity;
		this.view = view;
	}

	public void requestData(int id) {
		loading = true;
		JsonObject sort = null;
		// Only the next-page id reads a cursor; the first load and refresh send a null sort. If
		// the list is empty or its last item is neither type, sort also stays null.
		if (id == 10029) {
			List<BaseDelegatedMod> items = view.getListViewAdapter().getDatas();
			if (!items.isEmpty()) {
				BaseDelegatedMod last = items.get(items.size() - 1);
				if (last instanceof ForecastInfo) {
					sort = ((ForecastInfo) last).getSortInfo();
				} else if (last instanceof LiveListInfo) {
					sort = ((LiveListInfo) last).getSortInfo();
				}
			}
		}
		LiveSeriesListRequest request = new LiveSeriesListRequest(id, this);
		// Page size is 10 items per request.
		request.setGroupParams(10, sort, view.getLiveSerieId());
		RequestManager.getInstance().sendRequest(activity, request);
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void toLogin() {
		UserInfoProvider.gotoLogin(activity);
	}

	public boolean isFocused() {
		return focused;
	}

	/** @param focusState 0 取消关注, 1 关注 */
	public void changeFocusState(int focusState) {
		// Kept until the reply because only the follower count is read from it; a second call
		// before the first reply overwrites the state that will be applied.
		requestedFocus = focusState;
		ForeshowUpdateRequest request = new ForeshowUpdateRequest(10030, this);
		request.setForeshowParams(view.getLiveSerieId(), focusState);
		RequestManager.getInstance().sendRequest(activity, request);
	}

	private void showFocus() {
		// Reads both focused and followCount, so callers set both before calling it.
		view.getIbFocus().setText(focused ? R.string.live_series_focused : R.string.live_series_focus);
		view.getJoin().setText(activity.getString(R.string.live_series_join, followCount));
	}

	@Override
	public void onHttpResponse(BaseRequest request) {
		if (request.getRequestId() == 10030) {
			// The followed state comes from what was requested, not from the response.
			focused = requestedFocus == 1;
			followCount = ((LiveSeriesFocusInfo) request.getResponse()).getFollowCount();
			showFocus();
			return;
		}
		// Reached only for list replies, so a follow reply leaves loading and hasMore untouched.
		loading = false;
		LiveSeriesListResp resp = (LiveSeriesListResp) request.getResponse();
		hasMore = resp.isHasMore();
		if (request.getRequestId() == 10029) {
			view.getListViewAdapter().addData(resp.getForeshowList());
		} else {
			view.getSeriesTitle().setText(resp.getTitle());
			view.getBgTitle().setText(resp.getTitle());
			view.getDescribe().setText(resp.getDescribe());
			view.getCount().setText(activity.getString(R.string.live_series_count, resp.getCount()));
			// An empty image address leaves the background as it was.
			if (!TextUtils.isEmpty(resp.getBgImage())) {
				view.getSeriesBg().displayImage(resp.getBgImage(), null);
			}
			// An isFollow of exactly 1 means followed; any other value reads as not followed.
			focused = resp.getIsFollow() == 1;
			followCount = resp.getFollowCount();
			showFocus();
			view.getListViewAdapter().setData(resp.getForeshowList());
		}
		view.getListView().onRefreshComplete();
		view.setLoadDone();
		view.setFootDone();
		// Checked after both replace and append, so an empty first page shows the empty state.
		if (view.getListViewAdapter().getCount() == 0) {
			view.showEmptyData();
		}
	}

	@Override
	public void onHttpError(BaseRequest request) {
		// A failed follow change only shows a toast; focused and followCount keep their earlier
		// values.
		if (request.getRequestId() == 10030) {
			ToastUtils.show(activity, R.string.network_error);
			return;
		}
		loading = false;
		// hasMore keeps its value from the last successful reply.
		view.getListView().onRefreshComplete();
		view.setFootDone();
		if (view.getListViewAdapter().getCount() == 0) {
			view.showEmptyData();
		}
	}
}
