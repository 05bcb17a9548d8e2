/*
 * Shows one centred TextView whose text is chosen once in onCreate from the network type, so it
 * does not update while the screen stays open.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.utils.NetworkTypeUtils;

/**
 * 网络检测: 显示当前网络是否可用及其类型 (WiFi / 移动网络).
 */
public class NetTestActivity extends Activity {

	public static void invoke(Context context, int from) {
		Intent intent = new Intent(context, NetTestActivity.class);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView state = new TextView(this);
		state.setGravity(Gravity.CENTER);
		int type = NetworkTypeUtils.getNetworkType(this);
		// Type 0 picks the no-network text, 2 the WiFi text, and every other value the
		// mobile-network text.
		state.setText(type == 0 ? R.string.live_net_test_none : type == 2 ? R.string.live_net_test_wifi
				: R.string.live_net_test_mobile);
		setContentView(state);
	}
}
