/*
 * Shows the user's subscriptions in a three-column grid built in code and loads them when the view
 * is created. A long press toggles edit mode, which puts the adapter into delete mode and notifies
 * the EditListener. In edit mode a tap sends a delete request for that item. Responses are told
 * apart by request id: a list response replaces all items, and a delete response removes the item
 * from the grid and from the local subscribe store. Any failure shows a short toast.
 */
package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.R;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.net.AppVersion;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.fragment.MySubscribeListFragment;

import adapter.SubscribedListAdapter;
import dao.DaoFactory;
import http.DataRequester;
import http.HttpRequest;
import json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅的格子: 长按进入 (或退出) 编辑, 编辑时点一项即取消订阅; 编辑时通知 EditListener 锁住翻页.
 */
public class ManagerGridFragment extends BaseTabFragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/** 编辑状态的变化: enable 为 false 时正在编辑 */
	public interface EditListener {
		void setEditEnable(boolean enable);
	}

	/**
	 * Request ids that onHttpResponse uses to tell list responses from delete responses.
	 */
	private static final int LIST = 2;
	private static final int DELETE = 5;

	/**
	 * The adapter wraps this same list, so changes made here show after notifyDataSetChanged.
	 */
	private final List<SuberedItemInfo> items = new ArrayList<SuberedItemInfo>();
	private SubscribedListAdapter adapter;
	private DataRequester requester;
	private EditListener editListener;
	private boolean editMode;

	public static ManagerGridFragment newInstance(Bundle args) {
		ManagerGridFragment fragment = new ManagerGridFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public void setEditListener(EditListener listener) {
		this.editListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView grid = new GridView(getActivity());
		grid.setId(R.id.gpub_grid);
		grid.setNumColumns(3);
		adapter = new SubscribedListAdapter(getActivity(), items);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		grid.setOnItemLongClickListener(this);
		requester = new DataRequester(getActivity());
		// When the parent is a MySubscribeListFragment, the grid registers itself as that parent's
		// current fragment.
		if (getParentFragment() instanceof MySubscribeListFragment) {
			((MySubscribeListFragment) getParentFragment()).setCurrentFragment(this);
		}
		// requester is created above because refresh uses it at once.
		refresh();
		return grid;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		requester.cancel();
	}

	/** 重新取已订阅列表 */
	@Override
	public void refresh() {
		requester.requestList(LIST, UserManager.getInstance().getUserId(), AppVersion.getAppKey(),
				AppVersion.getAppId(), this);
	}

	public void setEditMode(boolean edit) {
		editMode = edit;
		if (adapter != null) {
			adapter.setDeleteMode(edit);
		}
		if (editListener != null) {
			// The value is inverted: entering edit mode passes false and leaving it passes true.
			editListener.setEditEnable(!edit);
		}
	}

	/** 订阅了一项 */
	public void addItem(SuberedItemInfo item, boolean subSwitch) {
		items.add(item);
		adapter.notifyDataSetChanged();
	}

	/** 按 srpId 去掉一项 */
	public void removeItem(SuberedItemInfo item) {
		// Walks backwards so a removal does not shift entries still to be checked; every entry
		// with the same non-null srpId is removed.
		for (int i = items.size() - 1; i >= 0; i--) {
			String srpId = items.get(i).getSrpId();
			if (srpId != null && srpId.equals(item.getSrpId())) {
				items.remove(i);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returns true to consume the long press so no click follows it; each long press flips the
		// mode.
		setEditMode(!editMode);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Outside edit mode a tap does nothing here.
		if (editMode) {
			SuberedItemInfo item = items.get(position);
			requester.requestDelete(DELETE, UserManager.getInstance().getToken(), item.getId(), item, this);
		}
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		HttpResponse response = (HttpResponse) request.getResponse();
		if (request.getRequestId() == LIST) {
			List<SuberedItemInfo> list = JsonUtil.fromJson(response.getBodyElement(),
					new TypeToken<List<SuberedItemInfo>>() {
					}.getType());
			items.clear();
			items.addAll(list);
			adapter.notifyDataSetChanged();
		} else if (request.getRequestId() == DELETE) {
			// Reads back the item stored in the request's "item" param, then removes it from the
			// grid and after that from the local store.
			SuberedItemInfo item = (SuberedItemInfo) request.getParam("item");
			removeItem(item);
			DaoFactory.getSubscribeDao().removeItem(item);
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), R.string.gpub_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
