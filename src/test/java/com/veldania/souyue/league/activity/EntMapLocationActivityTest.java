/*
 * Opens the enterprise location screen with a LocationBean parsed from JSON and checks three
 * things: the end marker's info window, the reverse-geocoded address of the device position, and
 * the shortened map link. The device position and its address come from the amap.location and
 * amap.address system properties, which the test sets before the activity is built.
 */
package com.veldania.souyue.league.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.souyue.R;
import com.veldania.souyue.league.modle.LocationBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SouyueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 企业位置: 终点的信息窗显示企业地址; 本机位置 (高德替身按设置报告) 经逆地理编码得到地址; 地图链接换成短链接. */
@RunWith(RobolectricTestRunner.class)
public class EntMapLocationActivityTest {

	@After
	public void clearSettings() {
		// System properties are shared by the whole JVM, so they are cleared after every test to
		// keep this position out of later tests.
		System.clearProperty("amap.location");
		System.clearProperty("amap.address");
	}

	@Test
	public void endMarkerAndStartAddress() throws Exception {
		SouyueServer.start();
		System.setProperty("amap.location", "39.9087,116.3975");
		System.setProperty("amap.address", "北京市东城区东长安街");
		LocationBean location = new Gson().fromJson("{\"title\":\"企业位置\",\"name\":\"搜悦科技\","
				+ "\"address\":\"北京市海淀区中关村大街1号\",\"lat\":39.98,\"lng\":116.31}", LocationBean.class);
		EntMapLocationActivity activity = Robolectric.buildActivity(EntMapLocationActivity.class,
				new Intent().setClassName("com.veldania.souyue", EntMapLocationActivity.class.getName())
						.putExtra("location", location)).setup().get();
		// The address and short link arrive asynchronously. The loop idles the main looper at most
		// 200 times with 20 ms sleeps, about 4 s, and stops as soon as both fields are set.
		for (int i = 0; i < 200 && (activity.address == null || activity.shortUrl == null); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("企业位置", ((TextView) activity.findViewById(R.id.main_head_title)).getText().toString());
		assertEquals("终点", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals("北京市海淀区中关村大街1号", ((TextView) activity.findViewById(R.id.snippet)).getText().toString());
		assertEquals("北京市东城区东长安街", activity.address);
		assertTrue(activity.shortUrl, activity.shortUrl.startsWith("http"));
	}
}
