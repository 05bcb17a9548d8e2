package com.veldania.souyue.fragment;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * 主界面一个 tab 的页面; activity 为所在的页面.
 */
public class BaseTabFragment extends Fragment {

	protected Activity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.activity = (Activity) context;
	}
}
