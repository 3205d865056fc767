/*
 * Robolectric tests of the push path, from app start to a shown notification or a history entry.
 * startAndLogIn finds the PushService start that the app requested, runs that service, and polls
 * until PushManager reports a login. Each test then has the server push alerts through
 * StandInServers.call and polls the NotificationManager shadow or a callback for the result. The
 * push client and the push prefs are static, so freshProcess closes the client and clears the
 * prefs after every test. Every wait sleeps 25 ms and idles the main looper, so work posted from
 * other threads to the main thread gets to run.
 */
package com.fennovik.kpush.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.kpush.util.PrefsStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.push.KPushServer;
import start.MainScreen;
import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	@BeforeClass
	public static void servers() {
		// Runs once, before any test in the class.
		StandInServers.start();
	}

	/** The connection and the push prefs are static: each test starts from a fresh process. */
	@After
	public void freshProcess() throws InterruptedException {
		// closeBlocking returns only after the connection has closed, and nulling the field makes
		// the next test's login open a new client instead of reusing this one.
		if (PushManager.pushClient != null) {
			PushManager.pushClient.closeBlocking();
			PushManager.pushClient = null;
		}
		// commit() writes at once, so the next test starts with no saved server address or alias.
		PrefsStore.mPreferences.edit().clear().commit();
	}

	/** The app starts; the system runs the push service it asks for; it logs in to the push server. */
	private static void startAndLogIn() throws Exception {
		MainScreen.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent service = null;
		// Drains every queued service start and keeps the last one aimed at PushService, ignoring
		// starts of other services.
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			if (PushService.class.getName().equals(i.getComponent().getClassName())) {
				service = i;
			}
		}
		assertNotNull("the app did not start the push service", service);
		// Robolectric does not run started services by itself, so the test creates the service and
		// delivers the intent with flags 0 and start id 1, as the system would.
		Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
		// Up to 400 × 25 ms, about 10 s, for the login to complete.
		for (int i = 0; i < 400 && !PushManager.isLogined(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("not logged in to the push server", PushManager.isLogined());
	}

	@Test
	public void appStartConnectsTheAlertChannelAndAnAlertBecomesANotification() throws Exception {
		startAndLogIn();
		assertTrue(PushManager.isConnected(RuntimeEnvironment.getApplication()));
		assertEquals("ws://127.0.0.1:" + KPushServer.PORT, PrefsStore.getString("push_server_ip_data", ""));

		// The null target carries no alias, yet the alert must still reach this device.
		StandInServers.call("standin.push.KPushServer", "push", null, "价格预警", "浦发银行 最新价 10.50", "{\"type\":\"text\"}");

		List<Notification> shown = notifications(1);
		assertEquals(1, shown.size());
		assertEquals("价格预警", shadowOf(shown.get(0)).getContentTitle());
		assertEquals("浦发银行 最新价 10.50", shadowOf(shown.get(0)).getContentText());
	}

	/** Waits for the notifications shown, until there are count of them. */
	private static List<Notification> notifications(int count) throws InterruptedException {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		// Up to 200 × 25 ms, about 5 s; the method returns whatever is shown by then, so callers
		// assert the size themselves.
		for (int i = 0; i < 200 && shown.size() < count; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
			shown = shadowOf(nm).getAllNotifications();
		}
		return shown;
	}

	@Test
	public void afterAPhoneLoginAlertsForThatAccountReachTheDevice() throws Exception {
		startAndLogIn();
		KdsUserAccount.setUsername("13900000009");
		// what the app sends after a phone login (RegLoginHelper)
		Application app = RuntimeEnvironment.getApplication();
		// The action name is built from the package name, so it matches only this app's receiver.
		app.sendBroadcast(new Intent(app.getPackageName() + ".action.kds.jpush.setalias"));
		String alias = "";
		// Polls the saved alias until it equals the username set above, or about 5 s pass.
		for (int i = 0; i < 200 && !"13900000009".equals(alias); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
			alias = SharedPreferenceUtils.getPreference(KdsSysConfig.yuJingName, KdsSysConfig.NAME_TS_ALIAS, "");
		}
		assertEquals("the warning target is the alias the push server set", "13900000009", alias);

		// One alert for another account, then one for this account; only the second may become a
		// notification.
		StandInServers.call("standin.push.KPushServer", "push", "13900000008", "别人的预警", "不该收到", "");
		StandInServers.call("standin.push.KPushServer", "push", "13900000009", "我的预警", "平安银行 涨幅 5%", "");
		List<Notification> shown = notifications(1);
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(1, shown.size());
		assertEquals("我的预警", shadowOf(shown.get(0)).getContentTitle());
	}

	@Test
	public void historyHoldsTheAlertsPushedBefore() throws Exception {
		startAndLogIn();
		StandInServers.call("standin.push.KPushServer", "push", null, "收盘提醒", "今日收盘", "{\"type\":\"text\"}");
		final List<JSONObject> history = new ArrayList<JSONObject>();
		// The callback appends into the final list, and the loop below waits until that list is
		// non-empty.
		PushManager.pullHistoryMessages(20, "", new HistoryCallback() {
			@Override
			public void onHistoryLoaded(ArrayList<JSONObject> messages) {
				history.addAll(messages);
			}
		});
		for (int i = 0; i < 200 && history.isEmpty(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		boolean found = false;
		for (JSONObject m : history) {
			// Uses |= across every message, so a single matching title and content pair sets
			// found.
			found |= "收盘提醒".equals(m.getString("title")) && "今日收盘".equals(m.getString("content"));
		}
		assertTrue("the alert is not in the history " + history, found);
	}
}
