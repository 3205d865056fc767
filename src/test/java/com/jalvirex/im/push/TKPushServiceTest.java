package com.jalvirex.im.push;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalvirex.push.TKPushConnection;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import start.PushSdk;
import start.StandInServers;
import start.SystemServices;

@RunWith(RobolectricTestRunner.class)
public class TKPushServiceTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** The push connection lives in statics of the process: end it as the process's end would. */
	@After
	public void endPushConnection() throws Exception {
		PushSdk.endConnection();
	}

	@Test
	public void aRestartedPushServiceReconnectsOnItsOwnAndKeepsItsSubscriptions() throws Exception {
		boolean[] connected = TKPushTest.listenForConnected();
		SystemServices system = new SystemServices();
		assertTrue(system.runUntil(TKPushTest.isTrue(connected)));
		// the visitor's topics are subscribed once it is connected
		assertTrue("no message before the restart", PushSdk.publishUntilNotified(system, PushSdk.SYSTEM_NOTICE) != null);

		// the system kills the push process: the connection is gone; then it restarts the sticky
		// service (or the daemon action starts it) without a command
		final boolean[] dropped = new boolean[1];
		TKPushConnection.get("PushSupport").disconnect(new com.jalvirex.push.TKCallBack() {
			@Override
			public void onSuccess() {
				dropped[0] = true;
			}

			@Override
			public void onError(int code, String message) {
				dropped[0] = true;
			}
		});
		assertTrue(system.runUntil(TKPushTest.isTrue(dropped)));
		connected[0] = false;
		Intent daemon = new Intent("com.jalvirex.android.intent.DaemonService")
				.setClass(RuntimeEnvironment.getApplication(), TKPushService.class);
		Robolectric.buildService(TKPushService.class, daemon).create().startCommand(0, 1);

		assertTrue("the restarted service did not reconnect", system.runUntil(TKPushTest.isTrue(connected)));
		assertTrue("no message after the restart", PushSdk.publishUntilNotified(system, PushSdk.SYSTEM_NOTICE) != null);
	}
}
