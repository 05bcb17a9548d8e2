/*
 * Pages a circle's live list into the callback's adapter. loadPage sends request 1008 for the
 * first page or 1009 for the next. onHttpResponse replaces or appends the items and updates the
 * header, footer and empty view. onHttpError stops the spinners. loading blocks overlapping
 * requests, and hasMore, taken from each response, ends paging.
 */
package support;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.ForecastInfo;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.model.LiveValueBean;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.RequestManager;
import com.veldania.souyue.live.net.req.LiveSrpValueRequest;

import java.util.List;

import listener.LiveListCallback;

/**
 * 圈子 (srp) 直播列表的加载: 1008 第一页, 1009 下一页 (接在上一页最后一项的 sortInfo 之后);
 * 预告条数与轮播标题交给列表头部的预告条.
 */
public class LiveListDataLoader implements HttpCallback {

	private final Activity activity;
	private final LiveListCallback callback;
	private final String srpId;
	private boolean loading;
	/**
	 * Starts true so a next-page call is allowed before any response arrives.
	 */
	private boolean hasMore = true;

	public LiveListDataLoader(Activity activity, LiveListCallback callback, String srpId) {
		this.activity = activity;
		this.callback = callback;
		this.srpId = srpId;
	}

	/** 1008 第一页, 1009 下一页; 正在加载或没有下一页时不发 */
	public void loadPage(int id) {
		// Checked before loading, so the footer is hidden even while a request is pending.
		if (id == 1009 && !hasMore) {
			callback.hideFooter();
			return;
		}
		if (loading) {
			return;
		}
		// Stays null for a first page, an empty list, or a last item of another type. For example,
		// when the last row is a forecast, its sortInfo becomes the cursor.
		JsonObject sort = null;
		if (id == 1009) {
			List<BaseDelegatedMod> items = callback.getAdapter().getDatas();
			if (!items.isEmpty()) {
				BaseDelegatedMod last = items.get(items.size() - 1);
				if (last instanceof LiveListInfo) {
					sort = ((LiveListInfo) last).getSortInfo();
				} else if (last instanceof ForecastInfo) {
					sort = ((ForecastInfo) last).getSortInfo();
				}
			}
		}
		loading = true;
		LiveSrpValueRequest request = new LiveSrpValueRequest(id, this);
		request.addSrpParams(sort, srpId);
		RequestManager.getInstance().sendRequest(activity, request);
	}

	/** 下拉刷新: 从服务器重取第一页 */
	public void loadFromRemote(int id) {
		// Clearing the flag lets a pull-to-refresh go out even while another request is in flight.
		loading = false;
		loadPage(id);
	}

	@Override
	public void onHttpResponse(BaseRequest request) {
		loading = false;
		LiveValueBean bean = (LiveValueBean) request.getResponse();
		hasMore = bean.isHasMore();
		callback.getListView().onRefreshComplete();
		// Only the next-page request appends; any other id replaces the whole list.
		if (request.getRequestId() == 1009) {
			callback.getAdapter().addData(bean.getLiveList());
		} else {
			callback.getAdapter().setData(bean.getLiveList());
			// 头部放着预告条和空白提示图, 有了第一页才显示
			callback.getHeaderLayout().setVisibility(View.VISIBLE);
			if (bean.getForeshowCount() > 0) {
				callback.getForecastHeader().setForeshowData(bean.getForeshowViewList(), bean.getForeshowCount());
				callback.getForecastHeader().show();
				callback.getForecastHeader().startRoll();
			} else {
				callback.getForecastHeader().hide();
			}
		}
		if (!hasMore) {
			callback.hideFooter();
		}
		// Checks the adapter's total after the update, so an empty next page never hides earlier
		// items behind the empty view.
		if (callback.getAdapter().getCount() == 0) {
			callback.showEmpty();
		} else {
			callback.hideEmptyImage();
			callback.showContent();
		}
	}

	@Override
	public void onHttpError(BaseRequest request) {
		loading = false;
		callback.getListView().onRefreshComplete();
		callback.hideLoading();
		// An error shows the empty view only when nothing has loaded; items already shown stay.
		if (callback.getAdapter().getCount() == 0) {
			callback.getHeaderLayout().setVisibility(View.VISIBLE);
			callback.showEmpty();
		}
	}
}
