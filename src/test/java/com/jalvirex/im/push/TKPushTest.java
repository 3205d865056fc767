package com.jalvirex.im.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvirex.push.TKCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import start.MainScreen;
import start.PushSdk;
import start.StandInServers;
import start.SystemServices;

@RunWith(RobolectricTestRunner.class)
public class TKPushTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	/** The push connection lives in statics of the process: end it as the process's end would. */
	/** Each test is a fresh install (the first one's start downloads the newer config). */
	@Before
	public void freshConfig() throws Exception {
		MainScreen.freshConfig();
	}

	@After
	public void endPushConnection() throws Exception {
		PushSdk.endConnection();
	}

	/** Whether the push connection has told its listeners it is connected. */
	static boolean[] listenForConnected() {
		final boolean[] connected = new boolean[1];
		TKPush.getInstance().addConnectionListener(new TKConnectionListener() {
			@Override
			public void onConnecting() {
			}

			@Override
			public void onConnected() {
				connected[0] = true;
			}

			@Override
			public void onDisconnecting() {
			}

			@Override
			public void onDisconnected() {
				connected[0] = false;
			}
		});
		return connected;
	}

	static Callable<Boolean> isTrue(final boolean[] flag) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return flag[0];
			}
		};
	}

	@Test
	public void appStartLogsInToTheBusAsVisitorAndConnectsToTheBroker() throws Exception {
		// MyApplication.onCreate has initialised the SDK from res/xml/configuration and asked for a
		// visitor login; the system now runs the push service
		boolean[] connected = listenForConnected();
		SystemServices system = new SystemServices();
		assertTrue("the push connection did not connect", system.runUntil(isTrue(connected)));
		assertEquals(TKConfigManager.UserType.VISITOR, TKConfigManager.getInstance().getUserType());
		assertFalse(TKPush.getInstance().getUserId().isEmpty());
	}

	@Test
	public void aUserLoginReconnectsUnderThatUsersBusId() throws Exception {
		boolean[] connected = listenForConnected();
		SystemServices system = new SystemServices();
		assertTrue(system.runUntil(isTrue(connected)));
		String visitor = TKPush.getInstance().getUserId();

		final int[] error = new int[1];
		final boolean[] answered = new boolean[1];
		TKPush.getInstance().login("13900000001", "pwd123", new TKCallBack() {
			@Override
			public void onSuccess() {
				answered[0] = true;
			}

			@Override
			public void onError(int code, String message) {
				error[0] = code;
				answered[0] = true;
			}
		});
		assertTrue(system.runUntil(isTrue(answered)));
		assertEquals(0, error[0]);
		assertEquals(TKConfigManager.UserType.USER, TKConfigManager.getInstance().getUserType());
		assertFalse(visitor.equals(TKPush.getInstance().getUserId()));
	}
}
