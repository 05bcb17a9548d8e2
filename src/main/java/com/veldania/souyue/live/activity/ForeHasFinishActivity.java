/*
 * Builds its layout in code: a centred vertical column holding the host's avatar, loaded by URL
 * from the launching intent, above a fixed finished-forecast message. invoke is the entry point
 * and stores the avatar URL under the "avatar" key that onCreate reads back.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.souyue.live.R;

/**
 * 预告已结束: 按预告发布直播时服务端答预告已结束 (状态 2), 显示主播头像和提示.
 */
public class ForeHasFinishActivity extends Activity {

	public static void invoke(Context context, String avatar) {
		Intent intent = new Intent(context, ForeHasFinishActivity.class);
		intent.putExtra("avatar", avatar);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		ImageView avatar = new ImageView(this);
		// An 80 dp square; at density 2.0 the side is 160 px.
		int side = (int) (80 * getResources().getDisplayMetrics().density);
		root.addView(avatar, new LinearLayout.LayoutParams(side, side));
		// A missing extra gives a null URL, which is handed to the image loader as it is.
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("avatar"), avatar);
		TextView tip = new TextView(this);
		tip.setText(R.string.live_fore_finished);
		root.addView(tip);
		setContentView(root);
	}
}
