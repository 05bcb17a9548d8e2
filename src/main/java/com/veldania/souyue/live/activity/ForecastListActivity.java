/*
 * Hosts one LiveNewListFragment of list type 3 in R.id.content, given the srpId passed by invoke,
 * or null when the screen was opened without one.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.fragment.LiveNewListFragment;

/**
 * 直播预告列表 (全部预告, 或一个 srp 下的预告).
 */
public class ForecastListActivity extends RightSwipeActivity {

	static final String EXTRA_SRP_ID = "srpId";

	public static void invoke(Activity activity) {
		activity.startActivity(new Intent(activity, ForecastListActivity.class));
	}

	public static void invoke(Activity activity, String srpId) {
		Intent intent = new Intent(activity, ForecastListActivity.class);
		intent.putExtra(EXTRA_SRP_ID, srpId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forecast_list);
		// The fragment is added only on first creation; after a recreate the fragment manager
		// restores the existing one, so adding it again would stack a second list.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.content,
					LiveNewListFragment.newInstanceWithSrpId(3, getIntent().getStringExtra(EXTRA_SRP_ID))).commit();
		}
	}
}
