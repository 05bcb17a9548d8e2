/*
 * Drives CheckPayActivity for recharges. PayTestSupport brings up the server and user and provides
 * helpers for the balance, the pay state, idling and the next started intent. The Alipay test
 * expects a failure toast and an unchanged balance on the first try. After PayTask.answerNextPay,
 * a second confirm opens My_PaySelectActivity, finishes the page, marks the last order paid and
 * adds 50 to the balance. The Weixin test checks the new order's total_fee in fen.
 */
package com.veldania.souyue.ydypt.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.veldania.souyue.R;
import com.veldania.souyue.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 确认支付 (充值 50 元, 支付宝): 替身回答未支付时余额不变; 测试设定支付成功后服务器验签并入账. */
@RunWith(RobolectricTestRunner.class)
public class CheckPayActivityTest {

	@Test
	public void rechargeByAlipay() throws Exception {
		PayTestSupport.serverAndUser();
		// 选择充值金额页 NavigationUtils.startPay 发出的 Intent
		Intent intent = new Intent().setClassName("com.veldania.souyue", CheckPayActivity.class.getName())
				.putExtra("PayMoney", "50").putExtra("total_fee", "50").putExtra("isAli", true).putExtra("isWx", true);
		CheckPayActivity activity = Robolectric.buildActivity(CheckPayActivity.class, intent).setup().get();
		assertEquals("充值", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());
		assertEquals("立即充值", ((Button) activity.findViewById(R.id.confirm_pay_btn)).getText().toString());
		double before = PayTestSupport.balance();
		JsonArray orders = PayTestSupport.pay().getAsJsonArray("orders");

		activity.findViewById(R.id.rl_mode_zfb).performClick();
		activity.findViewById(R.id.confirm_pay_btn).performClick();
		// Polls until the failure toast shows, because the first payment result arrives after the
		// click returns.
		for (int i = 0; i < 200 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
			PayTestSupport.idle();
		}
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(before, PayTestSupport.balance(), 0.001);

		// Sets the answer PayTask gives for the following payment; the earlier confirm ran before
		// this call and ended in 支付失败.
		PayTask.answerNextPay("9000");
		activity.findViewById(R.id.confirm_pay_btn).performClick();
		Intent next = PayTestSupport.nextStarted();
		assertEquals(My_PaySelectActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals("paid", orders.get(orders.size() - 1).getAsJsonObject().get("status").getAsString());
		assertEquals(before + 50, PayTestSupport.balance(), 0.001);
	}

	/** 微信充值 2.35 元: 订单按分是 235 (float 乘积 234.99998 不能截成 234), 替身回答未支付. */
	@Test
	public void rechargeByWeixinSendsExactFen() throws Exception {
		PayTestSupport.serverAndUser();
		Intent intent = new Intent().setClassName("com.veldania.souyue", CheckPayActivity.class.getName())
				.putExtra("PayMoney", "2.35").putExtra("total_fee", "2.35").putExtra("isAli", true).putExtra("isWx", true);
		CheckPayActivity activity = Robolectric.buildActivity(CheckPayActivity.class, intent).setup().get();
		JsonArray orders = PayTestSupport.pay().getAsJsonArray("orders");
		// Size before confirming, so the new order can be read at index before.
		int before = orders.size();

		activity.findViewById(R.id.rl_mode_wx).performClick();
		activity.findViewById(R.id.confirm_pay_btn).performClick();
		assertEquals(WXPayEntryActivity.class.getName(), PayTestSupport.nextStarted().getComponent().getClassName());
		assertEquals(before + 1, orders.size());
		assertEquals("235", orders.get(before).getAsJsonObject().get("total_fee").getAsString());
		assertEquals("unpaid", orders.get(before).getAsJsonObject().get("status").getAsString());
		// Removes the order this test added, so the pay state's order list is back to its earlier
		// size.
		orders.remove(before);
	}
}
