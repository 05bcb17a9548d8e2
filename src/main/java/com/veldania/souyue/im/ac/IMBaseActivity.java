package com.veldania.souyue.im.ac;

import android.view.View;

import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;

/**
 * IM 页面的基类: the themed title bar with its back button, and the error state that IM answers
 * set (see im.util.ImMessageUtil).
 */
public class IMBaseActivity extends BaseActivity {

	/** IM 服务应答出错时为 true */
	public boolean isShowError;

	/**
	 * 标题栏: the theme's background, and the bar's back button (id goBack), if any, closes the
	 * screen.
	 */
	protected void initTitleBar(int titleBarId) {
		// The background is set even when the layout has no back button.
		setTitleBarBackground(titleBarId);
		View back = findViewById(R.id.goBack);
		// Layouts without a goBack view are allowed, and the title bar then simply has no back
		// action.
		if (back != null) {
			back.setOnClickListener(new BackListener());
		}
	}

	/** 结束等待状态 (IM 应答到达时调用); screens that show a progress dialog close it here */
	public void dismissProgress() {
	}

	private final class BackListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// It goes through onBackPressed rather than finish, so subclasses that override back
			// handling are honoured.
			onBackPressed();
		}
	}
}
