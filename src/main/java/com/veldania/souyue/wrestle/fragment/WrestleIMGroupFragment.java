/*
 * A tab showing a player's fan group. It requests the group for the playerId argument, fills in
 * the name, member count and join button from the reply, and posts a join request when the button
 * is tapped. Both requests answer through onHttpResponse and are told apart by request id. A
 * successful join simply reloads the group, so the button reflects the new state. Loading waits
 * until the views exist.
 */
package com.veldania.souyue.wrestle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.utils.UserManager;

import follow.FollowHelper;
import http.BaseRequest;
import http.HttpRequest;
import http.RequestManager;

/**
 * 选手主页的「群聊」tab: 选手 (参数 playerId) 的粉丝群, 人数, 与加入按钮 (未登录时去登录).
 */
public class WrestleIMGroupFragment extends SRPFragment implements View.OnClickListener {

	/**
	 * Request ids that onHttpResponse uses to tell the group load from the join.
	 */
	static final int REQUEST_GROUP = 16011;
	static final int REQUEST_JOIN = 16012;

	private String playerId;
	TextView nameView;
	TextView countView;
	Button joinButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs a playerId string argument set before the fragment is created.
		playerId = getArguments().getString("playerId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wrestle_im_group_fragment, container, false);
		nameView = (TextView) view.findViewById(R.id.wrestle_group_name);
		countView = (TextView) view.findViewById(R.id.wrestle_group_count);
		joinButton = (Button) view.findViewById(R.id.wrestle_group_join);
		joinButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The inherited isLoaded flag stops a second load when the view is recreated.
		if (!isLoaded) {
			loadData();
		}
	}

	@Override
	public void loadData() {
		// Skipped until onCreateView has set the views, because the reply writes into them;
		// onViewCreated calls this again at that point.
		if (nameView == null) {
			return;
		}
		isLoaded = true;
		FollowHelper.requestGroup(REQUEST_GROUP, this, playerId);
	}

	@Override
	public void onClick(View v) {
		// Guests are sent to login instead of joining.
		if (!NavigationUtils.isLogin()) {
			NavigationUtils.openLogin(getActivity());
			return;
		}
		BaseRequest request = new BaseRequest(REQUEST_JOIN, this) {
			@Override
			public String getUrl() {
				return UrlConfig.HOST + "wrestle/player/group/join.groovy";
			}
		};
		request.setMethod(BaseRequest.POST, false);
		request.addParam("playerId", playerId);
		request.addParam("token", UserManager.getInstance().getToken());
		RequestManager.getInstance().addRequest(request);
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		// The view may be gone by the time a reply arrives, and nothing is touched then.
		if (getView() == null) {
			return;
		}
		if (request.getRequestId() == REQUEST_JOIN) {
			// After a join, the group is reloaded instead of the join reply being parsed, so the
			// count and button state come from the server.
			loadData();
			return;
		}
		JsonObject body = ((HttpResponse) request.getResponse()).getBody();
		// A missing or null groupId means there is no group: show a placeholder and hide the
		// button.
		if (!body.has("groupId") || body.get("groupId").isJsonNull()) {
			nameView.setText("暂无粉丝群");
			countView.setText("");
			joinButton.setVisibility(View.GONE);
			return;
		}
		// Expects groupName, memberCount and joined in the body whenever groupId is present.
		nameView.setText(body.get("groupName").getAsString());
		countView.setText(body.get("memberCount").getAsInt() + "人");
		boolean joined = body.get("joined").getAsBoolean();
		joinButton.setVisibility(View.VISIBLE);
		// When already joined, the button stays visible but disabled.
		joinButton.setEnabled(!joined);
		joinButton.setText(joined ? "已加入" : "加入群聊");
	}

	@Override
	public void onHttpError(HttpRequest request) {
		// Any failed request, whether the group load or the join, shows the failure text.
		if (getView() != null) {
			nameView.setText("加载失败");
		}
	}
}
