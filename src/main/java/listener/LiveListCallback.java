/*
 * View operations a circle live-list screen offers its data loader: switching between content,
 * empty and loading states, hiding the footer and empty image, and handing out the list view,
 * adapter and header views to fill.
 */
package listener;

import android.widget.LinearLayout;

import com.veldania.souyue.live.views.customviews.ForeshowBannerView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import adapter.LiveListAdapter;

/**
 * 圈子直播列表 (LiveListDataLoader 回调): 列表、预告头部与加载状态.
 */
public interface LiveListCallback {

	void showContent();

	void showEmpty();

	void showLoading();

	void hideLoading();

	void hideFooter();

	void hideEmptyImage();

	PullToRefreshListView getListView();

	LiveListAdapter getAdapter();

	LinearLayout getHeaderLayout();

	ForeshowBannerView getForecastHeader();
}
