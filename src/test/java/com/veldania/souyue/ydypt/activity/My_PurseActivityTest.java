/*
 * Checks the wallet page against the local server's pay state. The list header must show the
 * balance formatted to two decimals and the points value taken from that state. The bar must show
 * the title passed as an extra. Clicking the row at list position 1 must start the
 * amount-selection page.
 */
package com.veldania.souyue.ydypt.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** 我的钱包: 余额和积分来自服务器; 有可用的支付方式时列出充值入口, 点击进入选择金额页. */
@RunWith(RobolectricTestRunner.class)
public class My_PurseActivityTest {

	@Test
	public void balanceAndRecharge() throws Exception {
		PayTestSupport.serverAndUser();
		My_PurseActivity activity = Robolectric.buildActivity(My_PurseActivity.class,
				new Intent().setClassName("com.veldania.souyue", My_PurseActivity.class.getName())
						.putExtra("title", "我的钱包")).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.discover_list);
		TextView balance = (TextView) list.findViewById(R.id.mine_purse_head_txtYyb);
		// Both conditions come from asynchronous replies, so the loop waits until the balance text
		// is filled and the adapter holds at least two entries; it gives up after 200 rounds and
		// lets the asserts report.
		for (int i = 0; i < 200 && (balance.getText().length() == 0 || list.getAdapter().getCount() < 2); i++) {
			PayTestSupport.idle();
		}
		// The expected text uses the same two-decimal format, so a balance of 12.5 must be shown
		// as 12.50.
		assertEquals(String.format("%.2f", PayTestSupport.balance()), balance.getText().toString());
		assertEquals(PayTestSupport.pay().getAsJsonObject("accounts").getAsJsonObject("xiaoyue").get("integral").getAsString(),
				((TextView) list.findViewById(R.id.mine_purse_head_txtJf)).getText().toString());
		assertEquals("我的钱包", ((TextView) activity.findViewById(R.id.activity_bar_title)).getText().toString());

		// Position 1 exists only because the wait above required the adapter count to reach at
		// least 2; the id argument simply matches that position.
		list.performItemClick(null, 1, 1);
		assertEquals(My_PaySelectActivity.class.getName(), PayTestSupport.nextStarted().getComponent().getClassName());
	}
}
