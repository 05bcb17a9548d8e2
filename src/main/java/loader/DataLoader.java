/*
 * Loads the community tab from one endpoint in two modes told apart by request id. HOME fetches
 * the first page with banner, my communities and recommendations, and MORE fetches the page after
 * the last loaded item's id. This object is the listener for both, and responses arriving after
 * the fragment has lost its activity are ignored. The adapter and its ListManager are created on
 * the first successful response, so until then loadMore sends last_id "0" and getContentCount
 * returns 0.
 */
package loader;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.activeshow.fragment.CommunityTabFragment;
import com.veldania.souyue.activeshow.module.CommunityBean;
import com.veldania.souyue.activeshow.view.autoscrollviewpager.BannerPagerAdapter;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter2;
import com.veldania.souyue.adapter.baselistadapter.ListManager;
import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.module.listmodule.HotRecommendItemBean;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import java.util.List;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

/**
 * 社群 tab 的数据 (GET community/home.groovy): 第一页带轮播图、我的社群和最热社群, 之后按页取内容列表;
 * 取到后交给 CommunityTabFragment 显示.
 */
public class DataLoader implements HttpListener {

	/**
	 * These request ids double as the mode flag that onHttpResponse and onHttpError read back.
	 */
	private static final int HOME = 1;
	private static final int MORE = 2;

	private final CommunityTabFragment fragment;
	/**
	 * Null until the first successful response; every read checks for null.
	 */
	private BaseListAdapter2 adapter;
	private List<CommunityBean.CarouselImageListBean> carouselImageList;

	public DataLoader(CommunityTabFragment fragment) {
		this.fragment = fragment;
	}

	/** 取第一页 (refresh 时也刷新头部) */
	public void loadData(boolean refresh) {
		// Sends last_id "0", so the server returns the first page and the header data.
		send(HOME, "0");
	}

	/** 取下一页内容 */
	public void loadMore() {
		List<BaseListData> items = adapter == null ? null : adapter.getItems();
		// Example: loaded item ids 10, 9, 8 send last_id "8"; no adapter or an empty list sends
		// "0".
		send(MORE, items == null || items.isEmpty() ? "0" : String.valueOf(items.get(items.size() - 1).getId()));
	}

	/** 回到页面时重画已读状态 */
	public void resume() {
		if (adapter != null) {
			fragment.markReadItems(adapter.getItems());
			adapter.notifyDataSetChanged();
		}
	}

	public int getContentCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	public List<CommunityBean.CarouselImageListBean> getCarouselImageList() {
		return carouselImageList;
	}

	/**
	 * The URL comes from an overridden getUrl, so both modes hit the same endpoint and only
	 * last_id differs.
	 */
	private void send(int id, String lastId) {
		HttpRequest request = new HttpRequest(id, this) {
			@Override
			public String getUrl() {
				return UrlConfig.HOST + "community/home.groovy";
			}
		};
		request.addParam("token", UserManager.getInstance().getToken());
		request.addParam("last_id", lastId);
		RequestManager.getInstance().addRequest(request);
	}

	@Override
	public void onHttpStart(HttpRequest request) {
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		// A detached fragment has no activity, so the response is dropped before any view or
		// adapter is touched.
		if (fragment.getActivity() == null) {
			return;
		}
		JsonObject body = ((HttpResponse) request.getResponse()).getBody();
		// Rows are marked read before they reach the adapter, so read state is right on the first
		// draw.
		List<BaseListData> rows = BaseListData.listFromJson(body.getAsJsonArray("list"));
		fragment.markReadItems(rows);
		// hasMore must be present in the body; body.get returns null otherwise and getAsBoolean
		// then throws.
		fragment.setHasMore(body.get("hasMore").getAsBoolean());
		if (adapter == null) {
			adapter = new BaseListAdapter2(fragment.getActivity(), null);
			ListManager listManager = new ListManager(fragment.getActivity());
			listManager.bindListView(adapter, fragment.getListView());
			adapter.setListManager(listManager);
			fragment.setListAdapter(adapter);
		}
		// HOME replaces all rows with setItems and rebuilds the header; MORE only appends with
		// addItems.
		if (request.getRequestId() == HOME) {
			Gson gson = new Gson();
			// The same body is parsed a second time as CommunityBean to get the header data.
			CommunityBean home = gson.fromJson(body, CommunityBean.class);
			carouselImageList = home.getCarouselImageList();
			fragment.setBannerAdapter(new BannerPagerAdapter(fragment.getActivity(), carouselImageList));
			// A missing carousel list binds 0 banners instead of failing.
			fragment.bindBanner(carouselImageList == null ? 0 : carouselImageList.size());
			fragment.setCommunityList(home.getMyCommunityList());
			List<HotRecommendItemBean.RecommendListBean> recommend = gson.fromJson(body.get("recommendList"),
					new TypeToken<List<HotRecommendItemBean.RecommendListBean>>() {
					}.getType());
			fragment.setRecommendList(recommend);
			adapter.setItems(rows);
			fragment.updateEmptyState(carouselImageList, home.getMyCommunityList(), rows);
			fragment.hideLoading();
			fragment.finishRefresh();
			fragment.clearRefreshFlag(false);
		} else {
			adapter.addItems(rows);
			fragment.finishLoadingMore(true);
			fragment.hideFooter();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHttpError(HttpRequest request) {
		if (fragment.getActivity() == null) {
			return;
		}
		// The loading view is hidden on error in both modes.
		fragment.hideLoading();
		if (request.getRequestId() == HOME) {
			fragment.finishRefresh();
			// The network error is shown only when nothing is listed, so a failed refresh keeps
			// content already on screen.
			if (getContentCount() == 0) {
				fragment.showNetworkError();
			}
		} else {
			fragment.finishLoadingMore(false);
			fragment.hideFooter();
		}
	}
}
