/*
 * Builds the whole screen in code as one centred TextView showing the source extra, a newline and
 * the group number.
 */
package com.veldania.souyue.im.ac;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 本机还没有的群的资料页 (extras groupid, mode, source 群名): 显示群名与群号.
 */
public class GroupInfomationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView info = new TextView(this);
		info.setGravity(Gravity.CENTER);
		// A missing groupid shows 0, and a missing source is joined in as the text null.
		info.setText(getIntent().getStringExtra("source") + "\n群号 " + getIntent().getLongExtra("groupid", 0));
		setContentView(info);
	}
}
