package com.veldania.souyue.live.base;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;

/**
 * 直播列表页面的 Fragment 基类: 附着时记下所在的 Activity (activity) 与 Context (context).
 */
public class BaseFragment extends Fragment {
	public Activity activity;
	public Context context;

	@Override
	public void onAttach(Context ctx) {
		super.onAttach(ctx);
		// Both fields stay null until attach and are not cleared here.
		activity = getActivity();
		context = ctx;
	}
}
