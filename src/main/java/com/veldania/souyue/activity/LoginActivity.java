package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;

import com.veldania.souyue.utils.NavigationUtils;

/**
 * 登录页. 本构建没有登录服务: 同 NavigationUtils.openLogin, 报告已取消并返回.
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NavigationUtils.openLogin(this);
		setResult(RESULT_CANCELED);
		finish();
	}
}
