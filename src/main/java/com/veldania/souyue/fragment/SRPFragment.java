/*
 * A list tab for a search result page. onCreateView inflates a pull-to-refresh list. onViewCreated
 * then wires a loading-state view, a BaseListAdapter2 bound to a ListManager, and the click, pull
 * and scroll listeners, and loads the first page. Pages are fetched with last_id "0" for the first
 * page or the last row's id for the next one. Each response replaces or appends rows depending on
 * loadingMore, and its hasMore flag gates further paging. Scrolling is passed on to scrollListener
 * and tells callback whether the list is at its top. If listView is null after onCreateView,
 * nothing is wired and no data loads.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter2;
import com.veldania.souyue.adapter.baselistadapter.ListManager;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.AbsListViewScrollListener;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.UserManager;

import java.util.List;

import callback.Callback;
import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

/**
 * 搜索结果页 (兴趣圈首页) 的一个 tab: 导航项的内容列表. 下拉刷新, 滚到底加载下一页, 点一行打开它;
 * 列表是否在顶端报给 setCallback 的回调 (Boolean). 子类可换成自己的页面 (不建列表时这里什么也不做).
 */
public class SRPFragment extends Fragment implements HttpListener {

	/** 列表是否滚到顶端的监听 */
	public interface OnAttachTopListener {
		void onAttachTop(boolean atTop);
	}

	/** 一页列表的请求号 */
	static final int REQUEST_LIST = 10201;

	/**
	 * Sent as the "keyword" parameter of each list request.
	 */
	public String keyword;
	/** 页所属的类别 (如 interest) */
	public String type;
	/** 页自己的下拉列表 (子类建), 容器下拉时刷新它 */
	public PullToRefreshListView refreshView;
	/** 容器 (明星主页) 的刷新监听 */
	public PagerCurrentRefreshListener refreshListener;
	/**
	 * Sent as "category"; subclasses set it from their type argument.
	 */
	public String category;
	/**
	 * Sent as "srp_id".
	 */
	public String srpId;
	/** 第一页已经请求过 */
	public boolean isLoaded;
	/** 内容列表, 子类不建列表时为 null */
	public PullToRefreshListView listView;
	/** 列表是否在顶端 (Boolean) 的回调 */
	public Callback callback;
	/** 列表上下滚动的监听 (所在页面据此恢复头部拖拽) */
	AbsListViewScrollListener scrollListener;
	protected Context context;
	protected NavigationBar navigationBar;
	/** 列表请求多带的参数: 帖子标签 */
	protected String tagId;
	BaseListAdapter2 adapter;
	LoadingStateView loadingView;
	/**
	 * Set from each response's hasMore; next-page requests are made only while it is true.
	 */
	private boolean hasMore;
	/**
	 * True while a next-page request is pending; it blocks further paging and makes the response
	 * append instead of replace.
	 */
	private boolean loadingMore;

	public SRPFragment() {
	}

	@SuppressLint("ValidFragment")
	public SRPFragment(Context context, NavigationBar navigationBar) {
		this.context = context;
		this.navigationBar = navigationBar;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Replaces any context from the constructor, so it is also set after recreation through
		// the no-arg constructor.
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.comm_srp_list, container, false);
		listView = (PullToRefreshListView) view.findViewById(R.id.comm_srp_list);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// With no list in the inflated layout there is nothing to wire, so the fragment stays
		// idle.
		if (listView == null || view == null) {
			return;
		}
		loadingView = new LoadingStateView(getActivity(), view.findViewById(R.id.ll_data_loading));
		loadingView.setRefreshListener(new LoadingStateView.RefreshListener() {
			@Override
			public void clickRefresh() {
				loadData();
			}
		});
		adapter = new BaseListAdapter2(getActivity(), null);
		final ListManager listManager = new ListManager(getActivity());
		listManager.bindListView(adapter, listView.getRefreshableView());
		adapter.setListManager(listManager);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				Object item = parent.getAdapter().getItem(position);
				// Only rows with an invoke target are marked read and tracked; other rows ignore
				// the tap.
				if (item instanceof BaseListData && ((BaseListData) item).getInvoke() != null) {
					((BaseListData) item).setHasRead(true);
					listManager.trackItemClick((BaseListData) item);
				}
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView list, int state) {
				// Loads the next page once scrolling stops with the last row visible; with 20 rows
				// and last visible position 19, the page after row 19's id is requested.
				if (state == SCROLL_STATE_IDLE && hasMore && !loadingMore
						&& list.getLastVisiblePosition() >= adapter.getCount() - 1) {
					// An empty adapter falls back to "0", which loads the first page instead.
					request(adapter.getCount() == 0 ? "0" : String.valueOf(adapter.getItems().get(adapter.getCount() - 1).getId()));
				}
			}

			@Override
			public void onScroll(AbsListView list, int first, int visible, int total) {
				if (scrollListener != null) {
					scrollListener.onScroll(list, first, visible, total);
				}
				if (callback != null) {
					// Reports true when the list is empty or its first row is fully in view at the
					// top.
					callback.onCallback(list.getChildCount() == 0 || first == 0 && list.getChildAt(0).getTop() >= 0);
				}
			}
		});
		// Loads the first page unless loadData has already marked it loaded.
		if (!isLoaded) {
			loadData();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so the next onViewCreated requests the first page again.
		isLoaded = false;
	}

	/** 请求第一页 (列表还没建好时, 建好后再请求) */
	public void loadData() {
		// Until onViewCreated builds the adapter this does nothing, and onViewCreated then loads
		// the page itself.
		if (adapter == null) {
			return;
		}
		isLoaded = true;
		request("0");
	}

	/** 列表滚动状态变化; 子类按需实现 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/** 重新加载第一页 */
	public void refreshList() {
		loadData();
	}

	/** 列表不在顶端时回到顶端并返回 true */
	public boolean scrollToTop() {
		if (listView == null) {
			return false;
		}
		ListView list = listView.getRefreshableView();
		// The list counts as already at the top when it is empty or the first row's top edge is
		// not above the list.
		if (list.getChildCount() == 0 || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0) {
			return false;
		}
		list.setSelection(0);
		return true;
	}

	public void setRefreshListener(PagerCurrentRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 列表是否在顶端的监听; 有列表的子类覆盖 */
	public void setOnAttachTopListener(OnAttachTopListener topListener) {
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setScrollListener(AbsListViewScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	private void request(String lastId) {
		// Any id other than "0" marks a next-page request, so its response is appended.
		loadingMore = !"0".equals(lastId);
		HttpRequest request = new HttpRequest(REQUEST_LIST, this) {
			@Override
			public String getUrl() {
				// Every list request targets this path under UrlConfig.HOST.
				return UrlConfig.HOST + "interest/posts.groovy";
			}
		};
		addListParams(request, lastId);
		RequestManager.getInstance().addRequest(request);
	}

	/** 本页列表请求的参数 */
	void addListParams(HttpRequest request, String lastId) {
		request.addParam("srp_id", srpId);
		request.addParam("keyword", keyword);
		request.addParam("category", category);
		// md5 comes from the navigation bar and is null when the fragment was created without one.
		request.addParam("md5", navigationBar == null ? null : navigationBar.md5());
		request.addParam("tag_id", tagId);
		request.addParam("last_id", lastId);
		request.addParam("token", UserManager.getInstance().getToken());
	}

	@Override
	public void onHttpStart(HttpRequest request) {
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		// Ignores other request ids, and all responses when no adapter was built.
		if (request.getRequestId() != REQUEST_LIST || adapter == null) {
			return;
		}
		JsonObject body = ((HttpResponse) request.getResponse()).getBody();
		List<BaseListData> rows = BaseListData.listFromJson(body.getAsJsonArray("list"));
		hasMore = body.get("hasMore").getAsBoolean();
		// Next pages are appended, while a first-page load or pull refresh replaces the rows.
		if (loadingMore) {
			adapter.addItems(rows);
		} else {
			adapter.setItems(rows);
		}
		// Cleared before notifying so the next stop at the bottom can request again.
		loadingMore = false;
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
		if (adapter.getCount() == 0) {
			loadingView.showNoData();
		} else {
			loadingView.hideView();
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		if (request.getRequestId() != REQUEST_LIST || adapter == null) {
			return;
		}
		loadingMore = false;
		listView.onRefreshComplete();
		// On failure the existing rows stay, and the error state appears only when no rows are
		// shown.
		if (adapter.getCount() == 0) {
			loadingView.showError();
		}
	}
}
