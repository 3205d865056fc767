package kds.szkingdom.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalvirex.im.push.TKPush;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import start.PushSdk;
import start.StandInServers;
import start.SystemServices;

@RunWith(RobolectricTestRunner.class)
public class YTPushBroadcastReceiverTest {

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
	public void aMessagePublishedOnTheBusBecomesANotificationThatOpensTheMessageCards() throws Exception {
		// the app's visitor login (MyApplication): the bus gives the user id, then the push connects
		SystemServices system = new SystemServices();
		assertTrue(system.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return TKPush.getInstance().getUserId() != null && !TKPush.getInstance().getUserId().isEmpty();
			}
		}));

		final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String message = "{\"msg_type_id\":\"10028\",\"title\":\"系统公告\",\"message\":\"今晚 22:00 系统升级\"}";
		// the visitor subscribes to its topics once connected: publish until it gets one
		boolean shown = false;
		for (int i = 0; i < 20 && !shown; i++) {
			StandInServers.call("standin.push.PushBus", "publish", message);
			shown = system.runUntil(new Callable<Boolean>() {
				int rounds;

				@Override
				public Boolean call() {
					return !shadowOf(nm).getAllNotifications().isEmpty() || ++rounds > 20;
				}
			}) && !shadowOf(nm).getAllNotifications().isEmpty();
		}
		assertTrue("no notification", shown);
		List<Notification> notifications = shadowOf(nm).getAllNotifications();
		Notification n = notifications.get(0);
		// the app's name as title, the push's message (the bus sends the message type's name) as text
		assertEquals("系统公告", shadowOf(n).getContentText());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("MsgJump", open.getStringExtra("jumptype"));
		assertFalse(open.getExtras().isEmpty());
	}
}
