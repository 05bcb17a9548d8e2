/*
 * Login prompt shown instead of the personal page when no user is signed in. It shows a
 * description with the app name filled in, closes on cancel, and opens the register or login
 * screen from its buttons. Coming back to it after it was stopped sends the user to the home
 * screen instead.
 */
package com.veldania.souyue.im.ac;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.utils.NavigationUtils;

import router.ActivityRouter;

/**
 * 没有登录的时候。进入我的的时候，显示登录提示
 * 
 */
public class IMNoLoginActivity extends IMBaseActivity implements
		View.OnClickListener {

	private Button loginButton;

	private Button registerButton;

	private RelativeLayout cancelLayout;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.my_nologin);
		
		((TextView)findViewById(R.id.tv_login_desc)).setText(String.format(ActivityRouter.getString(R.string.my_login_desc_text), ActivityRouter.appName));

		cancelLayout = (RelativeLayout) findViewById(R.id.re_cancle);
		// The cancel area is made visible here.
		cancelLayout.setVisibility(View.VISIBLE);
		cancelLayout.setOnClickListener(this);

		loginButton = (Button) findViewById(R.id.btn_my_login);

		loginButton.setOnClickListener(this);

		registerButton = (Button) findViewById(R.id.btn_my_reg);
		registerButton.setOnClickListener(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs when the user returns after the activity was stopped, for example after
		// leaving for the login or register screen.
		NavigationUtils.goHome(this, new int[]{3});
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.re_cancle:
			finish();
			break;
		case R.id.btn_my_reg:
			NavigationUtils.gotoRegister(this);

			break;
		case R.id.btn_my_login:
			NavigationUtils.gotoLogin(this, true);
			break;
		}
	}
}
