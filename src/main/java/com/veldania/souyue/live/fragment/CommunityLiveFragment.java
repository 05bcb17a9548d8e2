/*
 * Shows a pull-to-refresh list of live items loaded by LiveListDataLoader. The loader receives
 * this fragment as its LiveListCallback and drives the loading view, empty image, footer and list
 * through the show and hide methods. onActivityCreated builds a header from a forecast banner and
 * an empty-state image, attaches the adapter with its footer, starts the first load and wires the
 * refresh, load-more, retry and banner clicks. refreshMode, set by showFooter and hideFooter,
 * decides whether a load-more gesture fetches another page.
 */
package com.veldania.souyue.live.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.ForecastListActivity;
import com.veldania.souyue.live.base.BaseFragment;
import com.veldania.souyue.live.utils.DisplayUtils;
import com.veldania.souyue.live.utils.LiveShareHelper;
import com.veldania.souyue.live.utils.NetworkUtils;
import com.veldania.souyue.live.views.LoadingView;
import com.veldania.souyue.live.views.customviews.ForeshowBannerView;
import com.veldania.souyue.live.views.pulltorefresh.CFootView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import helper.ListFooterView;

import adapter.LiveListAdapter;

import listener.LiveListCallback;

import support.LiveListDataLoader;

import java.util.ArrayList;

public class CommunityLiveFragment extends BaseFragment implements LiveListCallback {

  PullToRefreshListView listView;
  LiveListAdapter adapter;
  LiveListDataLoader dataLoader;
  int extraCount;
  private View rootView;
  private LinearLayout loadingLayout;
  private LoadingView loadingView;

  private String srpId;
  /**
   * Set only by newInstance; showLoadingAnim reads resources through it, so that call needs the
   * fragment to come from newInstance.
   */
  static Context appContext;
  private CFootView footView;
  private LinearLayout headerLayout;
  private ForeshowBannerView forecastHeader;
  private ListFooterView listFooter;
  private ImageView emptyImage;

  /**
   * 0 after showFooter and 1 after hideFooter; onLoadMore requests another page only when it is
   * not 1.
   */
  private  int refreshMode;

  /**
   * Static, so the two-second click window is shared by every instance.
   */
  private static long lastClickTime;

  // 加载下一页
  private void loadNextPage() {
    if (dataLoader != null) {
      // 1009 is the code passed for the next page; 1008 is used for the first page and for
      // refreshes.
      dataLoader.loadPage(1009);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with no parent; the view is kept in rootView because its children are looked up
    // later, in onActivityCreated.
    rootView = inflater.inflate(R.layout.community_live_layout, null, false);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    listView = (PullToRefreshListView) rootView.findViewById(R.id.content_list);
    loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_data_loading);
    loadingView = new LoadingView(getActivity(), loadingLayout);

    headerLayout = new LinearLayout(getActivity());
    headerLayout.setOrientation(LinearLayout.VERTICAL);

    // The header is added invisible and the banner hidden; onResume later shows the banner.
    headerLayout.setVisibility(View.INVISIBLE);

    forecastHeader = new ForeshowBannerView(getActivity());

    emptyImage = new ImageView(getActivity());
    emptyImage.setPadding(0, DisplayUtils.dp2px(getContext(), 50), 0, 0);
    emptyImage.setVisibility(View.GONE);
    forecastHeader.attachTo(headerLayout);
    headerLayout.addView(emptyImage);
    // 默认隐藏header
    forecastHeader.hide();
    ((ListView) listView.getRefreshableView()).addHeaderView(headerLayout);
    ((ListView) listView.getRefreshableView()).setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
    ((ListView) listView.getRefreshableView()).setDividerHeight(DisplayUtils.dp2px(getActivity(), 3));

    footView = new CFootView(getActivity());
    footView.init();
    ((ListView) listView.getRefreshableView()).setFooterDividersEnabled(false);
    adapter = new LiveListAdapter(getActivity(), new ArrayList<>());
    // srpId is read once, here, so setSrpId must be called before the activity is created for the
    // loader to receive it.
    dataLoader = new LiveListDataLoader(getActivity(), this, srpId);
    listFooter = new ListFooterView(getActivity());

    // listFooter is the adapter's own footer, separate from footView, which showFooter and
    // hideFooter add to and remove from the ListView.
    adapter.setFooter(listFooter);
    listView.setAdapter(adapter);
    loadingView.showLoading();
    dataLoader.loadPage(1008);

    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
      @Override
      public void onRefresh(int id) {
        // Pull-to-refresh shows the adapter footer and reloads the first page through
        // loadFromRemote rather than loadPage.
        listFooter.show();
        dataLoader.loadFromRemote(1008);
      }
    });

    listView.setOnLoadMoreListener(new PullToRefreshBase.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // After hideFooter the gesture only hides the adapter footer; otherwise it shows the
        // footer and requests the next page.
        if (refreshMode == 1) {
          listFooter.hide();
        } else {
          listFooter.show();
          loadNextPage();
        }
      }
    });

    loadingView.setLoadingListener(new LoadingView.LoadingListener() {
      @Override
      public void clickRefresh() {
        dataLoader.loadPage(1008);
      }
    });

    emptyImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Taps within two seconds of the last accepted one are ignored, and a reload is requested
        // only when the network is up.
        boolean fastClick = isFastClick();
        if (fastClick) {
          return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
          dataLoader.loadFromRemote(1008);
        }
      }
    });

    forecastHeader.setOnForeshowClickListener(new ForeshowBannerView.OnForeshowClickListener() {
      @Override
      public void onClick() {
        ForecastListActivity.invoke(getActivity(), getSrpId());
        LiveShareHelper.onForecastListClick(getActivity());
      }
    });

    listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener() {
      @Override
      public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Once the pull gesture resets, the adapter footer is set to gone.
        if (state == PullToRefreshBase.State.RESET) {
          listFooter.setGone();
        }
      }
    });

  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
  }

  public CommunityLiveFragment() {
  }

  /**
   * Keeps the given context in the static appContext for showLoadingAnim; the fragment itself
   * takes no arguments.
   */
  public static CommunityLiveFragment newInstance(Context context) {
    appContext = context;
    return new CommunityLiveFragment();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The banner is shown on every resume, and its rolling is stopped on every pause.
    if (forecastHeader != null) {
      forecastHeader.show();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (forecastHeader != null) {
      forecastHeader.stopRoll();
    }
  }

  /**
   * 监听是否快速点击了
   */
  public static boolean isFastClick() {
    long nowTime = System.currentTimeMillis();
    // The window counts from the last accepted click. With lastClickTime at 10000, a tap at 11500
    // (gap 1500) is rejected and leaves the time unchanged, while a tap at 12100 (gap 2100) is
    // accepted and becomes the new reference. The first tap is always accepted because
    // lastClickTime starts at 0.
    if (nowTime - lastClickTime < 2000) {
      return true;
    }
    lastClickTime = nowTime;
    return false;
  }

  @Override
  public final void showContent() {
    loadingView.hideLoading();
    listView.setVisibility(View.VISIBLE);
  }

  @Override
  public final void showEmpty() {
    listView.setVisibility(View.VISIBLE);
    loadingView.hideLoading();
    if (NetworkUtils.isNetworkAvailable(getActivity())) {
      emptyImage.setImageResource(R.drawable.loading_no_data_tip);
      emptyImage.setVisibility(View.VISIBLE);
    } else {
      emptyImage.setImageResource(R.drawable.loading_net_error_tip);
      emptyImage.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void hideLoading() {
    loadingView.hideLoading();
  }

  @Override
  public final void showLoading() {
    loadingView.showLoading();
  }

  public final void showFooter() {
    // Marks more pages as available and puts footView, in its loading state, under the list; the
    // footer-count checks stop it from being added twice.
    refreshMode = 0;
      if (((ListView) listView.getRefreshableView()).getFooterViewsCount() == 0)
          ((ListView) listView.getRefreshableView()).addFooterView(footView);
    if (listView != null) {
      footView.showLoading();
      footView.setVisibility(View.VISIBLE);
      if (((ListView) listView.getRefreshableView()).getFooterViewsCount() == 0) {
          ((ListView) listView.getRefreshableView()).addFooterView(footView);
      }
    }
  }

  @Override
  public final void hideFooter() {
    // Marks the end of paging so that onLoadMore stops requesting pages, and removes footView if
    // the list has any footer.
    refreshMode = 1;
    if (listView != null) {
      if (((ListView) listView.getRefreshableView()).getFooterViewsCount() > 0) {
          ((ListView) listView.getRefreshableView()).removeFooterView(footView);
      }
    }
  }

  public final void showLoadingAnim() {
    // Loads the loading animation into the empty image through the static appContext set by
    // newInstance.
    emptyImage.setImageDrawable(appContext.getResources().getDrawable(R.drawable.common_loading_anim));
    emptyImage.setVisibility(View.VISIBLE);
  }

  @Override
  public final void hideEmptyImage() {
    emptyImage.setVisibility(View.GONE);
  }

  @Override
  public final PullToRefreshListView getListView() {
    return listView;
  }

  @Override
  public final LiveListAdapter getAdapter() {
    return adapter;
  }

  @Override
  public final LinearLayout getHeaderLayout() {
    return headerLayout;
  }

  @Override
  public final ForeshowBannerView getForecastHeader() {
    return forecastHeader;
  }

  public final String getSrpId() {
    return srpId;
  }

  public final void setSrpId(String srpId) {
    this.srpId = srpId;
  }
}
