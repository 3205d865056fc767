/*
 * Runs the demo app, set through @Config, and checks that a message published on the push bus
 * becomes its notification. The main screen must first list at least one conversation, which shows
 * the visitor login has finished. Then PushSdk.publishUntilNotified publishes until a notification
 * appears. The push connection is ended after each test.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import push.module.main.MainActivity;
import start.PushSdk;
import start.StandInServers;
import start.SystemServices;

@RunWith(RobolectricTestRunner.class)
@Config(application = push.PushDemoApplication.class)
public class DemoPushMessageReceiverTest {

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
	public void aMessagePublishedOnTheBusBecomesTheDemosNotification() throws Exception {
		// the demo's main screen logs in a visitor and lists its conversations
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		// The list id is looked up by name at runtime rather than through a generated R class.
		int listId = main.getResources().getIdentifier("lv_conversation_list", "id", main.getPackageName());
		final ListView list = (ListView) main.findViewById(listId);
		final SystemServices system = new SystemServices();
		// runUntil runs the system services until the condition holds; the test fails if it never
		// does.
		assertTrue("no conversations", system.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		}));

		Notification n = PushSdk.publishUntilNotified(system, PushSdk.SYSTEM_NOTICE);
		assertNotNull("no notification", n);
		// the demo's notification (NotificationHelper): the published message as title and text
		assertEquals("今晚 22:00 系统升级", shadowOf(n).getContentTitle());
		assertEquals("今晚 22:00 系统升级", shadowOf(n).getContentText());
	}
}
