package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;

import com.veldania.souyue.utils.NavigationUtils;

/**
 * 登录页 (登录服务的替身): 本机没有登录服务, 打开即报告登录已取消并关闭.
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Whatever openLogin does, the caller always gets RESULT_CANCELED.
		NavigationUtils.openLogin(this);
		setResult(RESULT_CANCELED);
		finish();
	}
}
