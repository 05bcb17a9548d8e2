/*
 * Checks MixPayActivity paying a shop order partly from the account balance and partly through
 * Alipay or WeChat, against the payment orders and accounts in the server's state. Each test opens
 * the activity with an intent like the web shop's, waits for its form, fills in the balance and
 * password, and clicks pay. It then polls the server's order list until the new order leaves the
 * unpaid status. The first attempt in each Alipay or WeChat test ends cancelled with the balance
 * unchanged; after answerNextPay the retry is paid and the balance drops by the amount entered.
 */
package com.veldania.souyue.payment.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.souyue.R;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.wxapi.WXPayEntryActivity;

import org.junit.Before;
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

/** 混合支付: 余额 20 元 + 支付宝或微信付 10 元; 替身先回答未支付 (订单取消), 测试设定后才付款; 45.60 元全由余额付. */
@RunWith(RobolectricTestRunner.class)
public class MixPayActivityTest {

	/**
	 * Opened before each test for a 30 yuan order with 20 from the balance.
	 */
	private MixPayActivity activity;

	@Before
	public void start() throws Exception {
		SouyueServer.start();
		// Logs in user xiaoyue, whose balance on the server the tests read.
		UserManager.getInstance().saveUser(new Gson().fromJson(
				"{\"userId\":1001,\"userName\":\"xiaoyue\",\"name\":\"小悦\",\"token\":\"token-1001\",\"userType\":\"1\"}", User.class));
		activity = open("30", "20");
	}

	/** 像商城网页那样打开 totalFee 的订单, 用余额 balance 并输入支付密码 */
	private static MixPayActivity open(String totalFee, String balance) throws InterruptedException {
		Intent intent = new Intent().setClassName("com.veldania.souyue", MixPayActivity.class.getName())
				.putExtra("total_fee", totalFee).putExtra("subject", "读书卡").putExtra("body", "年卡")
				.putExtra("out_trade_no", "M1001").putExtra("pay_goods_type", 1);
		MixPayActivity activity = Robolectric.buildActivity(MixPayActivity.class, intent).setup().get();
		// The fields are filled only after the scroll view is shown, waiting up to 200 rounds of
		// about 20 ms each.
		for (int i = 0; i < 200 && activity.findViewById(R.id.ydy_scroll).getVisibility() != View.VISIBLE; i++) {
			idle();
		}
		((EditText) activity.findViewById(R.id.et_select_has_price)).setText(balance);
		((EditText) activity.findViewById(R.id.et_total_psw)).setText("123456");
		return activity;
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}

	/** 等到服务器有了第 n 个订单且其状态不是 from */
	private static JsonObject order(int n, String from) throws InterruptedException {
		JsonArray orders = SouyueServer.state().getAsJsonObject("pay").getAsJsonArray("orders");
		// Waits while the n-th order does not exist yet or still has status from; n counts from 1.
		// For example, with 3 orders already there, order(4, "unpaid") waits for the order the
		// click creates. After 300 rounds it returns whatever is there, and the caller's assertion
		// reports the status.
		for (int i = 0; i < 300 && (orders.size() < n || from.equals(orders.get(n - 1).getAsJsonObject().get("status").getAsString())); i++) {
			idle();
		}
		return orders.get(n - 1).getAsJsonObject();
	}

	private static double balance() {
		return SouyueServer.state().getAsJsonObject("pay").getAsJsonObject("accounts").getAsJsonObject("xiaoyue")
				.get("balance").getAsDouble();
	}

	private static int orders() {
		return SouyueServer.state().getAsJsonObject("pay").getAsJsonArray("orders").size();
	}

	@Test
	public void alipayUnpaidThenPaid() throws Exception {
		double before = balance();
		activity.findViewById(R.id.rl_mode_zfb).performClick();
		// A 30 yuan total minus 20 from the balance leaves 10.00, which the button shows as the
		// amount still to pay.
		assertEquals("还需支付 ¥10.00", ((Button) activity.findViewById(R.id.confirm_pay_btn)).getText().toString());
		// The order count before the click, so that order(n + 1, ...) waits for the order this
		// click creates.
		int n = orders();
		activity.findViewById(R.id.confirm_pay_btn).performClick();
		assertEquals("cancelled", order(n + 1, "unpaid").get("status").getAsString());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(before, balance(), 0.001);

		// Sets the answer for the next Alipay payment; with it, the second click leads to a paid
		// order.
		PayTask.answerNextPay("9000");
		activity.findViewById(R.id.confirm_pay_btn).performClick();
		JsonObject paid = order(n + 2, "unpaid");
		assertEquals("paid", paid.get("status").getAsString());
		// remain is the 10 yuan paid outside the balance, while the balance drops by the 20
		// entered.
		assertEquals(10.0, paid.get("remain").getAsDouble(), 0.001);
		assertEquals(before - 20, balance(), 0.001);
		// Waits up to 100 rounds for the activity to finish after the server's answer, then checks
		// the result it hands back.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			idle();
		}
		assertEquals(MixPayActivity.RESULT_CODE_PAY, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("paySuccess", false));
	}

	@Test
	public void wholeOrderFromBalance() throws Exception {
		MixPayActivity activity = open("45.60", "45.60");
		double before = balance();
		int n = orders();
		// The balance covers all of 45.60, so nothing is left to pay another way and the button
		// shows no amount.
		assertEquals("确认支付", ((Button) activity.findViewById(R.id.confirm_pay_btn)).getText().toString());
		activity.findViewById(R.id.confirm_pay_btn).performClick();
		JsonObject paid = order(n + 1, "unpaid");
		assertEquals("paid", paid.get("status").getAsString());
		assertEquals(before - 45.60, balance(), 0.001);
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			idle(); // the server has paid it; its answer reaches the screen after
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void weChatUnpaidThenPaid() throws Exception {
		double before = balance();
		int n = orders();
		// No mode is clicked here, and the rest is paid by WeChat, as the WXPayEntryActivity
		// answer below shows.
		activity.findViewById(R.id.confirm_pay_btn).performClick();
		// 微信的回应像微信那样启动 WXPayEntryActivity
		Intent back = null;
		// Polls up to 100 rounds for the intent the WeChat side starts; that intent is then used
		// to build WXPayEntryActivity.
		for (int i = 0; i < 100 && back == null; i++) {
			idle();
			back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		Robolectric.buildActivity(WXPayEntryActivity.class, back).setup();
		assertEquals("cancelled", order(n + 1, "unpaid").get("status").getAsString());
		assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
		assertEquals(before, balance(), 0.001);

		// Sets the next WeChat answer to 0, after which the retry finishes the activity with
		// paySuccess.
		WXAPIFactory.answerNextPay(0);
		activity.findViewById(R.id.confirm_pay_btn).performClick();
		back = null;
		for (int i = 0; i < 100 && back == null; i++) {
			idle();
			back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		Robolectric.buildActivity(WXPayEntryActivity.class, back).setup();
		assertTrue(activity.isFinishing());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("paySuccess", false));
		// 付过的订单不再取消: 余额仍是扣过的
		assertEquals(before - 20, balance(), 0.001);
	}

	@Test
	public void balanceOverTheTotalPaysTheTotalWithNoPoints() throws Exception {
		// The balance of 50 exceeds the 30 total, so the balance field is cut to 30.00 and the
		// points field set to 0.
		MixPayActivity activity = open("30", "50");
		assertEquals("30.00", ((EditText) activity.findViewById(R.id.et_select_has_price)).getText().toString());
		assertEquals("0", ((EditText) activity.findViewById(R.id.et_select_intel_num)).getText().toString());
	}
}
