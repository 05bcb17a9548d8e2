/*
 * Loads the current user's fans or follows into its own adapter: loadList sends a list request
 * whose id picks the mode, and onHttpResponse either replaces the rows (10011) or appends the next
 * page (10012), then tells the fragment to finish refreshing. getLastId gives the cursor for the
 * next page from the adapter's last row.
 */
package support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.live.fragment.LiveFanceFragment;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.RequestManager;
import com.veldania.souyue.live.net.req.FansListRequest;
import com.veldania.souyue.live.net.resp.LiveFanceListResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝 / 关注列表的加载 (用户是 MySelfInfo 的 id): 10011 第一页, 10012 接在 lastId 之后的下一页.
 */
public class FanceListLoader implements HttpCallback {

	private final Context context;
	private final LiveFanceFragment fragment;
	private final FanceAdapter adapter;

	public FanceListLoader(Context context, LiveFanceFragment fragment) {
		this.context = context;
		this.fragment = fragment;
		this.adapter = new FanceAdapter(context);
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	/** 列表最后一个用户的 id, 没有时为 "0" */
	public String getLastId() {
		// E.g. rows for users a, b, c give c's id; an empty list gives "0".
		return adapter.users.isEmpty() ? "0" : adapter.users.get(adapter.users.size() - 1).getUserId();
	}

	public void loadList(int id, String lastId, int relationType) {
		FansListRequest request = new FansListRequest(id, this);
		request.putFansListParams(MySelfInfo.getInstance().getId(), lastId, relationType);
		RequestManager.getInstance().sendRequest(context, request);
	}

	@Override
	public void onHttpResponse(BaseRequest request) {
		List<MemberInfo> list = ((LiveFanceListResp) request.getResponse()).getList();
		if (request.getRequestId() == 10011) {
			adapter.users.clear();
		}
		// A null page leaves the rows as they were, though for 10011 they are already cleared, so
		// a refresh with no list shows an empty list.
		if (list != null) {
			adapter.users.addAll(list);
		}
		adapter.notifyDataSetChanged();
		if (request.getRequestId() == 10012) {
			// 下一页到了, 收起底部的加载行
			fragment.resetList();
		}
		fragment.onRefreshComplete();
	}

	@Override
	public void onHttpError(BaseRequest request) {
		// On failure both the load-more row and the refresh are reset, whatever the request id.
		fragment.resetList();
		fragment.onRefreshComplete();
	}

	/** 一行一个用户: 昵称 */
	static class FanceAdapter extends BaseAdapter {
		private final Context context;
		final List<MemberInfo> users = new ArrayList<MemberInfo>();

		FanceAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public MemberInfo getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Assumes every recycled view is a TextView made by this method, since that is all
			// getView returns.
			TextView text = (TextView) convertView;
			if (text == null) {
				text = new TextView(context);
				// 14 dp in pixels, e.g. 42 px at density 3, truncated toward zero.
				int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
				text.setPadding(pad, pad, pad, pad);
				text.setTextColor(0xFF333333);
				text.setTextSize(16);
			}
			text.setText(getItem(position).getNickname());
			return text;
		}
	}
}
