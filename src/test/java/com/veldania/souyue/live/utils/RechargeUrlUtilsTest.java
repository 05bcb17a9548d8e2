/*
 * Checks the recharge URL for the signed-in user 1001 on interface environment 2. It must begin
 * with the pay host and path and carry that user's id, name, OS type and token.
 */
package com.veldania.souyue.live.utils;

import com.veldania.souyue.live.LiveTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RechargeUrlUtilsTest {

	@Test
	public void buildsTheProductionRechargeUrlForTheSignedInUser() throws Exception {
		LiveTestSupport.start();
		// souyue_interface_env is 2: production
		assertEquals(2, RechargeUrlUtils.getInterfaceEnv(RuntimeEnvironment.getApplication()));
		String url = RechargeUrlUtils.buildRechargeUrl(RuntimeEnvironment.getApplication());
		assertTrue(url, url.startsWith("https://pay.example/payalipay/recharge?userid=1001&"));
		// Only the text up to version= is fixed; the version value itself is left unchecked.
		assertTrue(url, url.contains("&userName=xiaoyue&osType=Android&token=token-1001&version="));
	}
}
