/*
 * Checks the service's binder as the host app sees it. The test binds ZSLiveService through
 * Robolectric, turns the binder into LiveServiceAidl and registers a recording callback. It then
 * checks both directions: a startLive from the module reaches the host, and an exitLive from the
 * host closes the room opened first. The callback has to be registered before startLive, since
 * that call is expected to land in its list.
 */
package com.veldania.souyue.live.service;

import android.content.Intent;
import android.os.IBinder;

import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.activity.LiveActivity;
import com.veldania.souyue.live.model.LiveShareInfo;
import com.veldania.souyue.live.model.LiveTokenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import aidl.LiveCallBack;
import aidl.LiveServiceAidl;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ZSLiveServiceTest {

	/** The host app's side of the callback: records what the live module asks of it. */
	static final class HostCallBack extends LiveCallBack.Stub {
		/**
		 * Names of the callback calls in order; only startLive adds to it, so the first entry is
		 * the one the test checks.
		 */
		final List<String> calls = new ArrayList<String>();

		@Override
		public void startLive() {
			calls.add("startLive");
		}

		@Override
		public boolean isRecording() {
			// Every other method returns a fixed false or null and records nothing.
			return false;
		}

		@Override
		public void shareLive(LiveShareInfo shareInfo) {
		}

		@Override
		public LiveTokenInfo getTokenInfo() {
			return null;
		}

		@Override
		public boolean openLiveRoom(String url, String title, boolean isSecret) {
			return false;
		}

		@Override
		public boolean sendBody(String body) {
			return false;
		}

		@Override
		public boolean joinRoom(long userId) {
			return false;
		}
	}

	@Test
	public void theHostAppControlsTheLiveThroughTheAidl() throws Exception {
		LiveTestSupport.start();
		final LiveActivity room = LiveTestSupport.enterAsAudience();

		// setupService builds the service, and onBind is called with an explicit intent for it;
		// asInterface then wraps the returned binder as the AIDL interface.
		IBinder binder = Robolectric.setupService(ZSLiveService.class)
				.onBind(new Intent(RuntimeEnvironment.getApplication(), ZSLiveService.class));
		LiveServiceAidl live = LiveServiceAidl.Stub.asInterface(binder);
		HostCallBack host = new HostCallBack();
		live.registerCallBack(host);

		// the module hands starting a live to the host app
		live.startLive();
		assertEquals("startLive", host.calls.get(0));
		// the host app ends the live: the open room closes
		live.exitLive();
		// The room was opened before the exit, so the wait ends only when exitLive has made that
		// very activity finish.
		LiveTestSupport.waitFor("the room closes", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return room.isFinishing();
			}
		});
	}
}
