/*
 * Shows user names from a static list on SignInListDetailActivity in a plain ListView. users()
 * picks the list, so a subclass changes only the source.
 */
package com.veldania.souyue.signin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * 已签到的用户名单 ({@link SignInListDetailActivity#signLists}), 每行一个用户名.
 */
public class SignInListDetailSignFragment extends Fragment {

	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		// 两个名单叠放在同一容器中, 不透明的背景只露出上面的一个
		list.setBackgroundColor(Color.WHITE);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		refresh();
		return list;
	}

	/** 按名单重新显示 */
	public void refresh() {
		// Before onCreateView there is no adapter, so a refresh is skipped; the view fills itself
		// when it is created.
		if (adapter == null) {
			return;
		}
		adapter.clear();
		// Rebuilds from the current static list each time, so callers must call refresh after
		// changing that list.
		for (SignInModel user : users()) {
			adapter.add(user.syname);
		}
	}

	/** 显示的名单 */
	protected List<SignInModel> users() {
		return SignInListDetailActivity.signLists;
	}
}
