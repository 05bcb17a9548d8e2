/*
 * Hosts one LiveNewListFragment of type 4 in R.id.content, reusing the forecast-list layout.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.fragment.LiveNewListFragment;

/**
 * 我的直播: 自己预约/发布的预告 (LiveNewListFragment 类型 4).
 */
public class MineLiveActivity extends RightSwipeActivity {

	public static void invoke(Activity activity) {
		activity.startActivity(new Intent(activity, MineLiveActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forecast_list);
		// The fragment is added only when there is no saved state; after a recreate the fragment
		// manager restores it, and adding it again would duplicate the list.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content, LiveNewListFragment.newInstance(4)).commit();
		}
	}
}
