package kds.szkingdom.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalvirex.im.push.TKConnectionListener;
import com.jalvirex.im.push.TKPush;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import standin.push.PushBus;
import start.StandInServers;
import start.SystemServices;

@RunWith(RobolectricTestRunner.class)
public class YTPushBroadcastReceiverTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	@Test
	public void aMessagePublishedOnTheBusBecomesANotificationThatOpensTheMessageCards() throws Exception {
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
			}
		});
		SystemServices system = new SystemServices();
		assertTrue(system.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return connected[0];
			}
		}));

		final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		JsonObject message = new JsonObject();
		message.addProperty("msg_type_id", "10028");
		message.addProperty("title", "系统公告");
		message.addProperty("message", "今晚 22:00 系统升级");
		// the visitor subscribes to its topics once connected: publish until it gets one
		boolean shown = false;
		for (int i = 0; i < 20 && !shown; i++) {
			PushBus.publish(message);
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
