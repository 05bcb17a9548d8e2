/*
 * Lets the series presenter drive the detail page: it signals loaded, empty and footer-done states
 * and pulls the header widgets, list, adapter and series id so it can fill them itself.
 */
package callback;

import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import adapter.LiveListAdapter;

/**
 * 系列直播详情页 (SeriesPresenter 回调): 头部的各个视图、列表与加载状态.
 */
public interface SeriesDetailView {

	void setLoadDone();

	void showEmptyData();

	void setFootDone();

	PullToRefreshListView getListView();

	LiveListAdapter getListViewAdapter();

	long getLiveSerieId();

	TextView getSeriesTitle();

	TextView getIbFocus();

	ZSImageView getSeriesBg();

	ZSImageView getSeriesImgMask();

	TextView getBgTitle();

	TextView getDescribe();

	TextView getCount();

	TextView getJoin();
}
