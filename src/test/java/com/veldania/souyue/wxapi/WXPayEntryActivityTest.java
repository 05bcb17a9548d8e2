/*
 * Walks a Weixin payment from CheckPayActivity to WXPayEntryActivity. Confirming a pay intent for
 * order M2001 leaves an unpaid order in the server state and starts WXPayEntryActivity. Building
 * that activity from the started intent shows the cancel toast and finishes it, and afterwards the
 * server marks the order cancelled and CheckPayActivity.out_trade_no is emptied.
 */
package com.veldania.souyue.wxapi;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.veldania.souyue.R;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.activity.CheckPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 微信支付的回应页: 用户取消 (替身的回答) 时提示, 并让服务器取消未完成的订单. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

	/**
	 * Runs pending main-looper work and then sleeps 20 ms, so that background replies have time to
	 * arrive before the next check.
	 */
	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}

	@Test
	public void cancelledPayReportsOrder() throws Exception {
		SouyueServer.start();
		UserManager.getInstance().saveUser(new Gson().fromJson(
				"{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\"}", User.class));
		// 确认支付页用微信付一笔订单
		Intent pay = new Intent().setClassName("com.veldania.souyue", CheckPayActivity.class.getName())
				.putExtra("subject", "读书卡").putExtra("total_fee", "12.50").putExtra("out_trade_no", "M2001")
				.putExtra("isWx", true);
		CheckPayActivity checkPay = Robolectric.buildActivity(CheckPayActivity.class, pay).setup().get();
		checkPay.findViewById(R.id.confirm_pay_btn).performClick();
		Intent back = null;
		// Polls the application's shadow for a started intent, up to 200 idle passes.
		for (int i = 0; i < 200 && back == null; i++) {
			idle();
			back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(WXPayEntryActivity.class.getName(), back.getComponent().getClassName());
		// The newest order is the last element of pay.orders.
		JsonArray orders = SouyueServer.state().getAsJsonObject("pay").getAsJsonArray("orders");
		assertEquals("unpaid", orders.get(orders.size() - 1).getAsJsonObject().get("status").getAsString());

		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, back).setup().get();
		assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		// 服务器记下取消后, 应答回到客户端才清掉订单号
		for (int i = 0; i < 200 && CheckPayActivity.out_trade_no.length() > 0; i++) {
			idle();
		}
		assertEquals("cancelled", orders.get(orders.size() - 1).getAsJsonObject().get("status").getAsString());
		assertEquals("", CheckPayActivity.out_trade_no);
	}
}
