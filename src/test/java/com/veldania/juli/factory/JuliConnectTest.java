/*
 * A Robolectric test that calls connect and then disconnect on the JuliConnect singleton, then
 * checks that the JuliInit log tag holds exactly those two messages in order.
 */
package com.veldania.juli.factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JuliConnectTest {

	@Test
	public void connectAndDisconnectReachTheSdk() {
		JuliConnect.getInstance().connectJuli(RuntimeEnvironment.getApplication(), "juli-app", "tk", 1);
		JuliConnect.getInstance().disConnectJuli();

		// ShadowLog keeps android.util.Log calls made during the test; the appId and platform in
		// the first message come from the connect arguments, and the token is not logged.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JuliInit");
		assertEquals(2, logs.size());
		assertEquals("init appId=juli-app platform=1", logs.get(0).msg);
		assertEquals("destoryApp", logs.get(1).msg);
	}
}
