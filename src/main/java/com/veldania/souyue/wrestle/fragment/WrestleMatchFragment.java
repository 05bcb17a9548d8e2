/*
 * Shows a paged, pull-to-refresh list of wrestling match videos, queried by player when the
 * pageType argument is 1 and by competition otherwise. loadNextPage checks the shared flags
 * (noMoreData, loading, isRefreshing), takes the last listed match as the cursor and sends request
 * 10006. onHttpResponse passes the result to handleMatchList, which replaces the list after a
 * pull-to-refresh and appends to it otherwise. Tapping a row opens WrestleVideoActivity with that
 * match's details. The fragment also loads a banner ad and hands camera or gallery image results
 * to the ListManager's input view.
 */
package com.veldania.souyue.wrestle.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tuita.sdk.AppNameProvider;
import com.veldania.juli.advert.BannerView;
import com.veldania.juli.application.BannerShow;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.view.ListScrollHelper;
import com.veldania.souyue.activity.LoadMoreListener;
import com.veldania.souyue.adapter.baselistadapter.ListManager;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter2;
import com.veldania.souyue.circle.activity.PublishActivity;
import com.veldania.souyue.circle.model.CircleResponseResultItem;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.ReceiverUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.ImageUtil;
import com.veldania.souyue.video.VideoDetailItem;
import com.veldania.souyue.wrestle.activity.WrestleVideoActivity;
import com.veldania.souyue.wrestle.bean.WrestleMatchBean;

import emoji.EmojiManager;

import callback.Callback;

import http.RequestManager;
import http.HttpRequest;
import http.HttpListener;

import request.MatchVideoListRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WrestleMatchFragment extends SRPFragment implements
		View.OnClickListener, AbsListView.OnScrollListener, LoadMoreListener,
		LoadingStateView.RefreshListener, HttpListener {

	private View rootView;
	/**
	 * Reset to 1 on view creation and on pull-to-refresh, and raised only when a non-empty page
	 * arrives; handleMatchList treats an empty response with pageNo 1 as an empty list. It is not
	 * sent with the request, which pages by the last item instead.
	 */
	int pageNo = 1;
	/**
	 * A response with fewer items than this marks the end of the data; the value itself is not
	 * sent with the request.
	 */
	private int pageSize = 10;
	private TextView moreText;
	private View footerView;

	/**
	 * Set just before a request is sent and cleared by every response or error path, so while it
	 * is true any further loadNextPage call returns at once.
	 */
	private boolean loading = false;
	/**
	 * Re-armed after each handled page and cleared when an idle scroll starts a load, so one
	 * scroll triggers at most one request per response.
	 */
	private boolean canLoadMore;
	int lastVisibleItem = 0;
	boolean noMoreData = false;
	/**
	 * Chooses how the next response is applied: true replaces the list (type 0), false appends
	 * (type 1).
	 */
	boolean isRefreshing = false;
	private ListManager listManager;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};
	boolean refreshPending = false;

	/**
	 * Tracks whether the footer has been removed, so a later refresh that brings items adds it
	 * back exactly once.
	 */
	boolean listEmpty;

	private boolean hasResponded;
	private String competitionId;
	private String playerId;

	/**
	 * 1 selects the player query in requestMatches; any other value selects the competition query.
	 */
	private int pageType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Emoji setup runs on its own thread so that it does not hold up the main thread during
		// onCreate.
		new Thread(new Runnable() {

			@Override
			public void run() {
				EmojiManager.getInstance().init(getActivity());
			}
		}).start();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The view can be created again while the fragment instance survives, so the paging state
		// is reset here before the first load.
		if (pageNo != 1) {
			pageNo = 1;
		}
		noMoreData = true;
		noMoreData = false;
		loading = false;

		rootView = inflater.inflate(R.layout.wrestle_match_fragment, null);
		// getArguments() must be non-null; the three keys are read once per view creation.
		competitionId = getArguments().getString("competitionId");
		playerId = getArguments().getString("playerId");
		pageType = getArguments().getInt("pageType");

		return rootView;
	}

	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;

	LoadingStateView loadingView;
	PullToRefreshListView listView;
	BaseListAdapter2 adapter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		loadingView = new LoadingStateView(getActivity(),
				rootView.findViewById(R.id.ll_data_loading));
		loadingView.setRefreshListener(this);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.essence_post_list);
		listView.setOnScrollListener((AbsListView.OnScrollListener) this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("TAG", "position  ----- ===" + position);

				// Offline taps only show a toast; no detail screen is opened.
				boolean isOpenNetwork = RequestManager.getInstance().isNetworkAvailable(context);
				if (!isOpenNetwork) {
					ToastHelper
					.makeText(getActivity(),
							R.string.cricle_manage_networkerror, 0);
					ToastHelper.show();
					return ;
				}
				// Position 0 and any position past the adapter count plus one are ignored; with 10
				// matches, positions 1 to 11 go on to getItem.
				if (position == 0||position>adapter.getCount()+1) {
					return;
				}
				
				// The cast assumes every clickable row holds a WrestleMatchBean, which
				// handleMatchList guarantees for what it puts in the adapter.
				WrestleMatchBean singleItem = (WrestleMatchBean) parent
						.getAdapter().getItem(position);
				
				if (singleItem != null) {
					// Match fields are copied into a VideoDetailItem, and playback starts at
					// position 0; ticket, address and match id travel as separate extras.
					VideoDetailItem videoDetailItem = new VideoDetailItem();
					videoDetailItem.setCreateTime(singleItem.getMatchTime());
					videoDetailItem.setImageUrl(singleItem.getMatchImage());
					videoDetailItem.setDuration(singleItem.getVideoTime());
					videoDetailItem.setTitle(singleItem.getMatchTitle());
					videoDetailItem.setMatchType(singleItem.getMatchType());
					videoDetailItem.setTicketType(singleItem.getTicketType());
					videoDetailItem.setPalyPosition(0);
					videoDetailItem.setVideoUrl(singleItem.getVideoUrl());

					Intent intent = new Intent();
					intent.putExtra("VideoDetailItem", videoDetailItem);
					intent.putExtra("ticketPrice", singleItem.getTicket());
					intent.putExtra("address", singleItem.getAddress());
					intent.putExtra("ticketUrl", singleItem.getTicketUrl());
					intent.putExtra("matchId", singleItem.getMatchId());
					intent.setClass(getContext(), WrestleVideoActivity.class);
					startActivity(intent);
				}
				// The transition and the adapter refresh run even when the item is null.
				getActivity()
						.overridePendingTransition(R.anim.left_in, R.anim.left_out);
				adapter.notifyDataSetChanged();
			}
		});
	
		// The footer's get_more text doubles as a manual "load more" button through onClick.
		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.cricle_single_list_refresh_footer, null);
		listView.setOnRefreshListener(refreshListener);
		moreText = (TextView) footerView.findViewById(R.id.get_more);
		moreText.setFocusableInTouchMode(false);
		moreText.setOnClickListener(this);

		// The adapter starts without data; ListManager binds it to the inner ListView and receives
		// the play callback, which hides the loading view and refreshes the list.
		adapter = new BaseListAdapter2(getActivity(), null);

		listManager = new ListManager(getActivity());
		listManager.bindListView(adapter, (ListView) listView.getRefreshableView());

		listManager.setPlayListener(new Callback() {

			@Override
			public void onCallback(Object obj) {
				loadingView.hideView();
				listView.refresh();
			}
		});
		adapter.setListManager(listManager);
		listView.setAdapter(adapter);

		((ListView) listView.getRefreshableView()).addFooterView(footerView);
		// This listener is the one in effect, since it is set after the earlier
		// setOnRefreshListener call.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh resets the paging state before loading. It is skipped while
				// another load is running, whose response would otherwise replace the list.
				if (loading) {
					listView.onRefreshComplete();
					return;
				}
				// Clearing lastVisibleItem, noMoreData and pageNo and setting isRefreshing makes
				// loadNextPage request with an empty cursor and makes the response replace the
				// list.
				lastVisibleItem = 0;
				noMoreData = false;
				refreshPending = true;
				isRefreshing = true;
				pageNo = 1;
				loadNextPage();
			}

		});

		// Reaching the last row asks for the next page; the guards in loadNextPage drop the call
		// when a load is running or the data has ended.
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				loadNextPage();
			}
		});

		// The receiver registered here is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(PublishActivity.ACTION_NEW_POST);
		ReceiverUtils.register(getActivity(), publishReceiver, filter);
		// The first load finds the adapter empty and so requests with an empty cursor.
		loadNextPage();
		
		// Banner ad parameters
		MonitorParams params = new MonitorParams();
		params.setAdposition(1);
		params.setKey_id("");
		params.setKeyword("");

		params.setGuest_id(UserManager.getInstance().getUserId());
		params.setArticle_id("");
		params.setPfAppName(AppNameProvider.getAppName(getContext()));
		params.setPlatform(1);
		
		final LinearLayout adLayout = (LinearLayout) view.findViewById(R.id.adLayout);
		
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(-1, -2);
		params1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		
		new BannerShow().requestBannerView(getContext(), params,
				new BannerShow.BannerShowCallBack() {
					@Override
					public void requestBannerViewCallBack(BannerView bannerView) {
						// A null banner leaves adLayout empty.
						if (null != bannerView) {
							adLayout.addView(bannerView);
						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private BroadcastReceiver publishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			String action = paramIntent.getAction();
			int type = paramIntent.getIntExtra("resultType", 0);

			if (action != null
					&& PublishActivity.ACTION_NEW_POST.equals(action)) {
				CircleResponseResultItem item = (CircleResponseResultItem) paramIntent
						.getSerializableExtra("ACTION_KEY_RESPONSEITEM");
				onPublishResult(item, type);
			}
		}
	};

	/**
	 * The published item and result type are sent as one message to mHandler, whose handleMessage
	 * has an empty body.
	 */
	public final void onPublishResult(CircleResponseResultItem resultItem, int type) {
		android.os.Message msg = mHandler.obtainMessage();
		msg.obj = resultItem;
		msg.arg1 = type;
		msg.sendToTarget();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_more:
			loadNextPage();
			break;
		default:
			break;
		}

	}

	/**
	 * Both branches use request id 10006, which onHttpResponse and onHttpError switch on; the
	 * player query takes no match id, and empty strings are passed when there is no previous item.
	 */
	final void requestMatches(String lastMatchTime, String lastMatchId,
			String lastMatchTypeId) {
		if (pageType==1)
		{
			// Query matches by player
			MatchVideoListRequest request = new MatchVideoListRequest(10006, this);
			request.setPlayerParams(playerId, lastMatchTime, lastMatchTypeId);
			RequestManager.getInstance().addRequest(request);
		} else {
			MatchVideoListRequest request = new MatchVideoListRequest(10006, this);
			request.setCompetitionParams(competitionId, lastMatchTime,
					lastMatchId, lastMatchTypeId);
			RequestManager.getInstance().addRequest(request);
		}

	}

	String lastRequestTime;

	@SuppressWarnings("unchecked")
	@Override
	public void onHttpResponse(HttpRequest request) {
		lastRequestTime = System.currentTimeMillis() + "";
		switch (request.getRequestId()) {
		case 10006: {
			new StringBuilder().append(new Date().getTime());
			refreshPending = false;
			// onDestroyView nulls these views, so a response arriving afterwards only clears the
			// flags, keeping later loads from being blocked.
			if (loadingView == null || listView == null) {
				isRefreshing = false;
				loading = false;
				break;
			}
			// A refresh response completes the pull gesture and replaces the list; any other
			// response appends to it.
			if (isRefreshing) {
				if (loadingView.loading) {
					loadingView.hideView();
				}
				listView.onRefreshComplete();
				handleMatchList(request,0);
				isRefreshing = false;
			} else {
				loadingView.hideView();
				handleMatchList(request,1);
			}

			hasResponded = true;
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		// Clearing loading and ending a running refresh lets the error view's retry (clickRefresh)
		// or a new pull start a fresh request.
		switch (request.getRequestId()) {

		case 10006:
			loading = false;
			if (isRefreshing) {
				isRefreshing = false;
				listView.onRefreshComplete();
			}
			loadingView.showError();
			break;
		case 19002:
			loadingView.showError();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpStart(HttpRequest request) {

	}

	/**
	 * The guards run in a fixed order: end of data, a running load, then network. Only after all
	 * three pass is loading set and a request sent.
	 */
	private void loadNextPage() {
		if (noMoreData) {
			canLoadMore = false;
			return;
		}
		if (loading) {
			return;
		}
		// Offline with an empty list shows the error page; with items shown, a toast appears and
		// the "more" text is made visible for a manual retry.
		if (!RequestManager.getInstance().isNetworkAvailable(context)) {
			if (isRefreshing) {
				isRefreshing = false;
				listView.onRefreshComplete();
			}
			if (adapter.getCount() <= 0) {
				loadingView.showError();
			} else {
				AppUtils.showToast(getActivity(), R.string.cricle_manage_networkerror);
				if (moreText.getVisibility() == View.GONE) {
					moreText.setText(R.string.mores);
					moreText.setVisibility(View.VISIBLE);
				}
			}
			return;
		}
		if (moreText.getVisibility() == View.VISIBLE) {
			moreText.setVisibility(View.GONE);
		}
		loading = true;
		if (adapter == null)
			return;
		// An empty list or a refresh requests from the start; otherwise the last item is the
		// cursor, so a last match with time T, id M and type X gives requestMatches(T, M, X).
		if (adapter.getCount() == 0 || isRefreshing) {
			requestMatches("", "", "");
		} else { // Load more after the last match in the list
			WrestleMatchBean bean = null;
			if (adapter != null) {
				List<BaseListData> items = adapter.getItems();
				if (items != null && items.size() != 0) {
					bean = (WrestleMatchBean) items.get(items.size() - 1);
				}
			}
			if (bean == null) {
				requestMatches("", "", "");
			} else {
				requestMatches(bean.getMatchTime(), bean.getMatchId(),
						bean.getMatchType());
			}

		}

	}

	@Override
	public final void onPageEnd() {
	}

	// type 0 replaces the list after a refresh, otherwise the items are appended
	@SuppressWarnings("unchecked")
	private void handleMatchList(HttpRequest request,int type) {
		// Each bean is tagged view type 89 before it reaches the adapter.
		List<WrestleMatchBean> newslist = (List<WrestleMatchBean>) request.getResponse();
		for (WrestleMatchBean mBean : newslist) {
			mBean.setViewType(89);
		}
		loading = false;
		// An empty first page clears the list, shows the no-data view and removes the footer.
		if (pageNo == 1 && newslist.isEmpty()) {
			adapter.clearItems();
			loadingView.showNoData();
			listView.onRefreshComplete();
			listEmpty = true;
			((ListView) listView.getRefreshableView()).removeFooterView(footerView);
		} else {
			if (!newslist.isEmpty()) {
				
				if (type==0) {
					adapter.clearItems();
					adapter.setItems(newslist);
					if (listEmpty) {
						listEmpty = false;
						((ListView) listView.getRefreshableView()).addFooterView(footerView);
					}
				}
				else
				adapter.addItems(newslist);
				pageNo++;
			}
			// A short page ends paging: with pageSize 10, a response of 7 sets noMoreData, then
			// removes the footer and shows the "more" text with empty text.
			if (newslist == null || newslist.isEmpty()
					|| newslist.size() < pageSize) {
				noMoreData = true;
				if (adapter.getCount() != 0) {
					moreText.setVisibility(View.VISIBLE);
					moreText.setText("");
					listEmpty = true;
					listView.onRefreshComplete();
					((ListView) listView.getRefreshableView()).removeFooterView(footerView);
				}
			}
			// Re-arms the scroll trigger used in onScrollStateChanged.
			canLoadMore = true;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void clickRefresh() {
		// Called from the loading view's retry; clearing both flags lets loadNextPage reach the
		// request even after an earlier end-of-data or failed load.
		noMoreData = false;
		loading = false;
		loadNextPage();
	}

	@Override
	public final void showToast(int resId) {
		ToastHelper.makeText(getActivity(), getResources().getString(resId), 0);
		ToastHelper.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws if the receiver is not registered, hence the catch.
			getActivity().unregisterReceiver(publishReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The views are released here; onHttpResponse checks for these nulls.
		listView.setAdapter((ListAdapter) null);
		listView = null;
		loadingView.context = null;
		loadingView = null;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);

		int itemsLastIndex = adapter.getCount();
		if (itemsLastIndex < 0) {
			return;
		}
		// A load starts only when scrolling stops with the computed last row equal to the adapter
		// count and after a page has been handled since the last trigger.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleItem == itemsLastIndex && canLoadMore) {
			canLoadMore = false;
			loadNextPage();
		}
	}

	@Override
	public void onScroll(AbsListView paramAbsListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (topListener != null) {
			topListener.onAttachTop(ListScrollHelper.isAtTop(paramAbsListView));
		}
		// Example: first visible 4 and 8 visible rows gives 10, which equals an adapter count of
		// 10 and triggers a load on idle; once data has ended, one is added back.
		lastVisibleItem = firstVisibleItem + visibleItemCount + 0 - 2;
		if (noMoreData) {
			lastVisibleItem++;
		}
	}

	SRPFragment.OnAttachTopListener topListener;

	@Override
	public final void setTopListener(SRPFragment.OnAttachTopListener l) {
		this.topListener = l;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 900, and 1002 with a subscribe or login flag, only refresh the list when the view
		// still exists.
		if (requestCode == 900) {
			if (listView != null) {
				listView.refresh();
			}
		}
		
		if (requestCode==1002&&data!=null) {
			if (data.getBooleanExtra("isSubscribeSuccess", false) || (data.getBooleanExtra("isLogin",false)))
			{
				if (listView!=null) {
					listView.refresh();
				}
				
			}
		}
		
		 // For request 200, a cancelled result returns early and skips the later checks; otherwise
		 // the photo path from ListManager's Uri is passed to the input view.
		 if (requestCode == 200) {
		 if (resultCode == Activity.RESULT_CANCELED) { // camera photo
		 return;
		 } else {
		
		 if (listManager != null
		 && listManager.getPhotoUri() != null) {
		
		String imgPath = null;
		 imgPath =
		 ScreenUtils.getPathFromUri(listManager.getPhotoUri(),getActivity());
		 int degree = 0;
		 if (!StringUtils.isEmpty(imgPath)) {
		 degree = ImageUtil.getDegree(imgPath);
		 }
		 Matrix iMatrix = new Matrix();
		
		 if (degree != 0) {
		 iMatrix.preRotate(degree);
		 }
		
		 Log.v("Camera", "相机拍照imageFileUri != null:" + imgPath);
		 ArrayList<String> paths = new ArrayList<String>();
		 paths.add(imgPath);
		
		 listManager.getCircleInputView().addPicPaths(paths);
		 return;
		
		 } else {
		 Toast.makeText(
		 getActivity(),
		 R.string.self_get_image_error,
		 Toast.LENGTH_LONG)
		 .show();
		 return;
		 }
		 }
		 }

		// Result 512 for request 100 carries the picked image paths under "imgseldata".
		if (resultCode == 512
				&& requestCode == 100
				&& data != null) {
			ArrayList<String> paths = new ArrayList<String>();
			paths = data
					.getStringArrayListExtra("imgseldata");
			listManager.getCircleInputView().addPicPaths(paths);
		}
	}

	/**
	 * Both arguments are ignored; this is simply another trigger for the next page.
	 */
	@Override
	public void loadDataMore(long start, String type) {
		loadNextPage();
	}

}
