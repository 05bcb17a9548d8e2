/*
 * Drives the recharge-amount page under Robolectric. With the local server started and a user
 * saved, the test clicks the 50 option and then the next button. That must start CheckPayActivity
 * carrying the amount as the PayMoney string and both payment-method flags set.
 */
package com.veldania.souyue.ydypt.activity;

import android.content.Intent;

import com.veldania.souyue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 选择充值金额: 选 50 元, 下一步按服务器给的支付方式进入确认支付页. */
@RunWith(RobolectricTestRunner.class)
public class My_PaySelectActivityTest {

	@Test
	public void pickAmountAndGoOn() throws Exception {
		PayTestSupport.serverAndUser();
		My_PaySelectActivity activity = Robolectric.buildActivity(My_PaySelectActivity.class,
				new Intent().setClassName("com.veldania.souyue", My_PaySelectActivity.class.getName())).setup().get();
		activity.findViewById(R.id.radio_count_50).performClick();
		activity.findViewById(R.id.pay_next).performClick();
		// nextStarted keeps idling for up to 200 rounds, so a page started after an asynchronous
		// server reply is still caught; it returns null on timeout, and the getComponent call
		// below then throws.
		Intent pay = PayTestSupport.nextStarted();
		assertEquals(CheckPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("50", pay.getStringExtra("PayMoney"));
		assertTrue(pay.getBooleanExtra("isAli", false) && pay.getBooleanExtra("isWx", false));
	}
}
