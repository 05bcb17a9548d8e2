/*
 * Loads one user's replay list into a LiveListAdapter and reports completion to
 * LiveReviewActivity. request sends the id it is given, and that id, returned on the reply,
 * decides whether the adapter is replaced or appended to and whether the refresh or the load-more
 * state is closed. getLastId supplies the cursor for the next page from the last loaded item, and
 * openItem turns a row into a LiveReviewInfo for the replay player.
 */
package support;

import android.widget.ListAdapter;

import com.veldania.souyue.live.activity.LiveReViewPlayActivity;
import com.veldania.souyue.live.activity.LiveReviewActivity;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.model.LiveSortInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.RequestManager;
import com.veldania.souyue.live.net.req.MyReviewListRequest;
import com.veldania.souyue.live.net.resp.LiveMyReviewListResp;

import java.util.ArrayList;
import java.util.List;

import adapter.LiveListAdapter;

/**
 * 一个用户的回放列表: 10017 第一页, 10018 接在 lastId (上一页最后一场的 liveId) 之后的下一页;
 * 点一场打开回放.
 */
public class ReviewLoader implements HttpCallback {

	private final LiveReviewActivity activity;
	private final LiveListAdapter adapter;

	public ReviewLoader(LiveReviewActivity activity) {
		this.activity = activity;
		this.adapter = new LiveListAdapter(activity, new ArrayList<BaseDelegatedMod>());
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	/** 最后一场回放的 liveId, 没有时为 null */
	public String getLastId() {
		List<BaseDelegatedMod> items = adapter.getDatas();
		// Items are cast to LiveListInfo, so the adapter must hold only those; an empty list
		// returns null, which request treats as a first-page call.
		return items.isEmpty() ? null : ((LiveListInfo) items.get(items.size() - 1)).getLiveId();
	}

	public void request(int id, String userId, String lastId) {
		LiveSortInfo sort = null;
		// A null lastId sends no sort object at all, so the server gets no cursor.
		if (lastId != null) {
			sort = new LiveSortInfo();
			sort.setLastId(lastId);
		}
		MyReviewListRequest request = new MyReviewListRequest(id, this);
		request.putReviewListParams(userId, sort);
		RequestManager.getInstance().sendRequest(activity, request);
	}

	/** 打开第 position 场回放 */
	public void openItem(int position) {
		// Positions outside 0 to count minus 1 are ignored rather than failing on the cast below.
		if (position < 0 || position >= adapter.getCount()) {
			return;
		}
		LiveListInfo live = (LiveListInfo) adapter.getItem(position);
		// Only these five fields are copied into the info handed to the player screen.
		LiveReviewInfo info = new LiveReviewInfo();
		info.setLiveId(live.getLiveId());
		info.setTitle(live.getTitle());
		info.setLiveThumb(live.getLiveThumb());
		info.setShortUrl(live.getShortUrl());
		info.setAnchorInfo(live.getAnchorInfo());
		LiveReViewPlayActivity.invoke(activity, info);
	}

	@Override
	public void onHttpResponse(BaseRequest request) {
		List<LiveListInfo> list = ((LiveMyReviewListResp) request.getResponse()).getLiveList();
		List<BaseDelegatedMod> items = new ArrayList<BaseDelegatedMod>();
		// A null list is treated as empty, so a first page with no list still shows the no-data
		// state.
		if (list != null) {
			items.addAll(list);
		}
		// Every id other than 10017 is handled as a next page and appended.
		if (request.getRequestId() == 10017) {
			adapter.setData(items);
			activity.freshComplite();
			if (items.isEmpty()) {
				activity.showNoData();
			}
		} else {
			adapter.addData(items);
			activity.loadMoreComplite();
		}
	}

	@Override
	public void onHttpError(BaseRequest request) {
		if (request.getRequestId() == 10017) {
			activity.freshComplite();
			// The network error state appears only when nothing is loaded, so a failed refresh
			// keeps the rows already shown.
			if (adapter.getCount() == 0) {
				activity.showNetError();
			}
		} else {
			activity.loadMoreComplite();
		}
	}
}
