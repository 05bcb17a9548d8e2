/*
 * Base activity for the live screens. onCreate keeps the activity as context, registers an
 * app-only receiver for the "bd_sxb_exit" action that logs out through LiveAccount and finishes
 * the activity, builds a Handler that calls back into handleMessage, and registers with
 * UserInfoProvider. That registration follows visibility: it is dropped in onStop and restored in
 * onRestart. onDestroy removes the receiver and any pending handler work.
 */
package com.veldania.souyue.live.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;

import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.utils.ReceiverUtils;

import support.UserInfoProvider;

public class BaseActivity extends FragmentActivity implements Handler.Callback {
	public Context context;
	public Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		// 关闭
		exitReceiver = new BroadcastReceiver() {
			@Override
			public final void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("bd_sxb_exit")) {
					LiveAccount.logout(BaseActivity.this.context);
					finish();
				}
			}
		};
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("bd_sxb_exit");
		// The priority only affects the delivery order of ordered broadcasts among the receivers
		// of this action.
		intentFilter.setPriority(200);
		ReceiverUtils.registerAppOnly(this, exitReceiver, intentFilter);

		handler = new Handler(this);

		UserInfoProvider.register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		UserInfoProvider.unregister(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onStart also runs right after onCreate, so restoring the registration here instead
		// avoids registering twice on the first start.
		UserInfoProvider.register(this);
	}

	@Override
	protected void onDestroy() {
		// Each teardown step has its own try, so a failure in one still lets the next run,
		// including super.onDestroy.
		try {
			unregisterReceiver(exitReceiver);
		} catch (Exception e) {
		}

		try {
			handler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
		}

		try {
			super.onDestroy();
		} catch (Exception e) {
		}
	}

	private BroadcastReceiver exitReceiver;

	/** 收起软键盘 */
	protected void hideSoftKeyboard() {
		((android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false lets the Handler fall back to its own handleMessage; subclasses override
		// this to handle their messages.
		return false;
	}
}
