/*
 * Shows one live series: a header with the series image, mask, title, description, count and join
 * text; a pull-to-refresh list of its lives; and follow and share buttons in the title bar.
 * onCreate builds the views, reads the series id from the intent and asks SeriesPresenter for the
 * first page. The activity also implements SeriesDetailView, offering getters for its views plus
 * callbacks that switch the loading view and list footer. Pull-down refresh, paging at the bottom
 * and retry all go through presenter.requestData with different codes, and each checks the
 * presenter's loading flag first. The list footer is added when paging starts and removed when
 * paging fails or no pages remain.
 */
package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.utils.LiveShareHelper;
import com.veldania.souyue.live.utils.DisplayUtils;
import com.veldania.souyue.live.utils.NetworkUtils;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.live.utils.DrawableUtils;
import com.veldania.souyue.live.views.LoadingView;
import com.veldania.souyue.live.views.pulltorefresh.CFootView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import helper.ListFooterView;

import adapter.LiveListAdapter;

import support.SeriesPresenter;

import callback.SeriesDetailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 系列直播详情
 */
public class LiveSeriesDetailActivity extends RightSwipeActivity implements View.OnClickListener, AbsListView.OnScrollListener, LoadingView.LoadingListener,SeriesDetailView
{
	PullToRefreshListView refreshListView;

	private ImageButton goBackButton;
	private TextView seriesTitle;
	/**
	 * 关注按钮
	 */
	private TextView focusButton;

	CFootView footView;
	/**Adpater帮助类*/
	private ListFooterView adapterHelper;

	private ImageButton shareButton;
	/** 最后可见条目的位置 **/
	private int lastVisibleIndex;
	/**
	 * Series id from the "liveSerieId" extra, or -1 when the activity was started without it.
	 */
	private long liveSerieId;
	private ZSImageView seriesBgImage;
	private ZSImageView seriesImageMask;
	private TextView bgTitle;
	private TextView describe;
	private TextView count;
	private TextView join;

	private LoadingView loadingView;
	private Handler handler = new Handler();
	LiveListAdapter adapter;
	SeriesPresenter presenter;
	private static long lastClickTime;
	/**
	 * 判断是否是快速点击
	 *
	 * @return true--是，false--否
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A call inside the 2000 ms window returns true without moving lastClickTime, so the
		// window counts from the last accepted click: clicks at 0, 1500 and 2100 ms give false,
		// true, false.
		if (timeD < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_live_series_detail);

		// 后退按钮
		goBackButton = (ImageButton) findViewById(R.id.goBack);
		DrawableUtils.setImageButtonSelector(this, goBackButton, R.drawable.imgbtn_goback_normal, R.drawable.imgbtn_goback_selected);
		// 标题
		RelativeLayout titleBar =(RelativeLayout) findViewById(R.id.self_create_titlebar);
		titleBar.setBackgroundColor(Color.parseColor(getString(R.string.titlebar_bg_color)));

		// 直播标题
		seriesTitle = (TextView) findViewById(R.id.tv_live_series); //标题,文字变化
		// 关注按钮
		focusButton = (TextView) findViewById(R.id.series_index_focus_imgBtn);
		// 分享按钮
		shareButton = (ImageButton) findViewById(R.id.series_index_share_imgBtn);
		refreshListView = (PullToRefreshListView) findViewById(R.id.series_listview);
		// The loading view wraps the ll_data_loading area, and the activity registers itself as
		// its listener at the end of onCreate.
		loadingView = new LoadingView(this, (findViewById(R.id.ll_data_loading)));
		footView = new CFootView(this);
		footView.init();
		// Header and footer go onto the inner ListView before setAdapter runs further down; on
		// older Android versions, adding a header after the adapter is set throws.
		ListView listView = (ListView) refreshListView.getRefreshableView(); //header放置listview中
		//头部head
		View headView = View.inflate(this, R.layout.series_head_view,null);
		//设置背景，蒙层，标题,描述,数量，加入
		seriesBgImage = (ZSImageView) headView.findViewById(R.id.bg_series_top);
		seriesImageMask = (ZSImageView) headView.findViewById(R.id.series_image_mask);
		bgTitle = (TextView) headView.findViewById(R.id.tv_series_title);
		describe = (TextView) headView.findViewById(R.id.tv_series_describe);
		count = (TextView) headView.findViewById(R.id.tv_series_count);
		join = (TextView) headView.findViewById(R.id.tv_series_join);
		//顶部
		listView.addHeaderView(headView);
		((ListView)refreshListView.getRefreshableView()).addFooterView(footView);
		//数据加载中
		loadingView.showLoading();
		//listview轮廓等界面
		((ListView)refreshListView.getRefreshableView()).setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
		((ListView)refreshListView.getRefreshableView()).setDividerHeight(DisplayUtils.dp2px(this, 5.0F));
		((ListView)refreshListView.getRefreshableView()).setHeaderDividersEnabled(false);
		((ListView)refreshListView.getRefreshableView()).setFooterDividersEnabled(false);
		//获取系列直播id
		liveSerieId = getIntent().getLongExtra("liveSerieId", -1);
		// The adapter starts with an empty list and is handed out through getListViewAdapter.
		adapter = new LiveListAdapter(this,new ArrayList());
		presenter = new SeriesPresenter(this,this);
		adapterHelper = new ListFooterView(this);
		adapter.setFooter(adapterHelper);
		// 设置适配器
		refreshListView.setAdapter(adapter);
		//请求数据
		presenter.requestData(10027);
		//goBackButton
		goBackButton.setOnClickListener(this);
		//关注按钮
		focusButton.setOnClickListener(this);
		//分享
		shareButton.setOnClickListener(this);
		//pullToListView
		refreshListView.setOnScrollListener(this);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down refresh sends code 10031 only when no request is running. Otherwise
				// the pull ends at once so the refresh header closes, and the footer is hidden,
				// re-added as a non-selectable view if paging had removed it, and set to its
				// loading state.
				if (presenter != null && !presenter.isLoading())
				{
					presenter.requestData(10031);
				} else
				{

					refreshListView.onRefreshComplete();
					if (footView != null) {
						footView.setVisibility(View.GONE);
						if (((ListView) refreshListView.getRefreshableView()).getFooterViewsCount() == 0) {
							((ListView) refreshListView.getRefreshableView()).addFooterView(footView, null, false);
						}
						adapter.notifyDataSetChanged();
						footView.showLoading();

					}
				}
			}
		});

		refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				ListView list = (ListView) refreshListView.getRefreshableView();
				// With header or footer views attached, getAdapter returns a wrapping adapter that
				// counts those views as rows, so this matches only when the very last row is on
				// screen.
				if (list.getLastVisiblePosition() == list.getAdapter().getCount()-1 ) {


					if (footView != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		// 设置监听器
		loadingView.setLoadingListener(this);
	}
	/**
	 * 加载下一页
	 *
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads only when scrolling stops and lastVisibleIndex, computed in
		// onScroll, equals the adapter's item count.
		int itemsLastIndex = adapter.getCount();
		if (itemsLastIndex < 0) {
			return;
		}
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == itemsLastIndex) {
			if (presenter.hasMore() && !presenter.isLoading()) {
				// The loading flag is raised before the network check so a second idle event
				// cannot start another request; without a network it is lowered again so a later
				// scroll can retry.
				presenter.setLoading(true);

				if (NetworkUtils.isNetworkAvailable(this)) {
					if(presenter != null)
					{
						presenter.requestData(10029);
						setFootLoadding();
					}

				} else {
					String msg = getResources().getString(R.string.cricle_manage_networkerror);
					if(presenter != null)
					{
						presenter.setLoading(false);
					}
					if(refreshListView != null)
					{
						// The error text replaces the footer spinner, and the footer is removed
						// one second later; setFootLoadding adds it back on the next page request.
						footView.showText(msg);
						footView.setVisibility(View.VISIBLE);
						handler.postDelayed(new Runnable() {
							public void run() {
								if(refreshListView != null)
								{
									((ListView)refreshListView.getRefreshableView()).removeFooterView(footView);
								}
							}
						}, 1000);
					}

				}

			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
		// Takes 2 and the footer count off the raw last visible position. With firstVisibleItem 5,
		// visibleItemCount 7 and one footer it gives 5 + 7 - 2 - 1 = 9, which matches an adapter
		// holding 9 items.
		lastVisibleIndex = firstVisibleItem + visibleItemCount -2 - ((ListView)refreshListView.getRefreshableView()).getFooterViewsCount();
	}
	public void setLoadding()
	{
		// The full-screen loading view and the list are never shown together.
		loadingView.showLoading();
		refreshListView.setVisibility(View.GONE);
	}
	@Override
	public void setLoadDone()
	{
		loadingView.hideLoading();
		refreshListView.setVisibility(View.VISIBLE);
	}
	@Override
	public void showEmptyData() {
		// Tells no network apart from an empty result; only the no-network case also ends a
		// pull-to-refresh that is still open.
		if (!NetworkUtils.isNetworkAvailable( this ) )
		{
			loadingView.showNetError();
			refreshListView.onRefreshComplete();
		} else
		{

			loadingView.showNoData();
		}
	}
	public void setFootLoadding()
	{
		if(refreshListView != null)
		{
			// The footer is added only when none is attached, so repeated page requests do not
			// stack a second copy.
			footView.setPadding(0, 0, 0, 0);
			footView.showLoading();
			footView.setVisibility(View.VISIBLE);
			if(((ListView)refreshListView.getRefreshableView()).getFooterViewsCount() ==0)
			{
				((ListView)refreshListView.getRefreshableView()).addFooterView(footView);
			}

		}
	}
	@Override
	public void setFootDone()
	{
		if(refreshListView != null)
		{
			footView.hideLoading();
		}
		// Once the presenter reports no more pages, the footer is detached so the list ends at its
		// last item.
		if (presenter != null && !presenter.hasMore()&&((ListView)refreshListView.getRefreshableView()).getFooterViewsCount() > 0) {
			((ListView)refreshListView.getRefreshableView()).removeFooterView(footView);

		}
	}

	@Override
	public PullToRefreshListView getListView() {
		// These getters satisfy SeriesDetailView and expose the list, adapter, series id and
		// header views that this activity built.
		return refreshListView != null?refreshListView:null;
	}



	@Override
	public LiveListAdapter getListViewAdapter() {
		return adapter != null?adapter:null;
	}


	@Override
	public long getLiveSerieId() {
		return liveSerieId;
	}

	@Override
	public TextView getSeriesTitle() {
		return seriesTitle;
	}

	@Override
	public TextView getIbFocus() {
		return focusButton;
	}

	@Override
	public ZSImageView getSeriesBg() {
		return seriesBgImage;
	}

	@Override
	public ZSImageView getSeriesImgMask() {
		return seriesImageMask;
	}

	@Override
	public TextView getBgTitle() {
		return bgTitle;
	}

	@Override
	public TextView getDescribe() {
		return describe;
	}

	@Override
	public TextView getCount() {
		return count;
	}

	@Override
	public TextView getJoin() {
		return join;
	}


	/**
	 * The id travels in the "liveSerieId" extra that onCreate reads. No FLAG_ACTIVITY_NEW_TASK is
	 * added, so the context should be an Activity.
	 */
	public static void invoke(Context context, long liveSerieId)
	{
		Intent intent = new Intent(context, LiveSeriesDetailActivity.class);
		intent.putExtra("liveSerieId", liveSerieId);
		context.startActivity(intent);
	}

	@Override
	public void clickRefresh() {
		// Reloads with the same code as the first load, but only when no request is running.
		if(presenter != null&&!presenter.isLoading())
		{
			presenter.requestData(10027);
		}

	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.goBack) // 后退
		{
			onBackPressed();

		} else if (view.getId() == R.id.series_index_share_imgBtn) // 分享
		{
		} else if (view.getId() == R.id.series_index_focus_imgBtn) // 关注/取消关注
		{
			//关注逻辑
			if (!LiveAccount.isLogin() && presenter != null)
			{
				// A logged-out user is sent to login instead of changing the follow state.
				presenter.toLogin();
			} else if (!NetworkUtils.isNetworkAvailable(this))
			{
				ToastUtils.show(context, getString(R.string.network_error));
			} else
			{
				// An existing follow is cancelled with state 0; otherwise state 1 follows. The
				// event below is logged with the series id in both directions.
				if (presenter.isFocused())
				{
					setFocusState(0);
				}  else
				{
					setFocusState(1);
				}
				//统计代码
				String id = String.valueOf(liveSerieId);
				Map<String, String> par = new HashMap<String, String>();
				par.put("serieid", id);
				LiveShareHelper.onEvent(this, "live.livelist.follow", par);
			}
		}
	}
	/**
	 * @param focusState 关注状态 0--取消关注  1--关注
	 */
	private void setFocusState(int focusState)
	{
		if(presenter != null)
		{
			presenter.changeFocusState(focusState);
		}

	}

}
