package com.veldania.souyue.im.ac;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * 多页面容器: 按 extra fragmentType 显示一个页面 (网页关闭后回到的 "iFragment");
 * 那个页面不在本构建中, 容器为空白.
 */
public class MultipleActivity extends FragmentActivity {

	/** 要显示的页面 */
	String fragmentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The value may be null when the extra is absent; only the empty container is shown either
		// way.
		fragmentType = getIntent().getStringExtra("fragmentType");
		setContentView(new FrameLayout(this));
	}
}
